/*
 * Stand-in for the AChartEngine charting library (org.achartengine), which no package registry
 * serves. Written from this app's calls only.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Points with a date as x (in milliseconds) and a value as y.
 */
public class TimeSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	public TimeSeries(String title) {
	}

	public void add(Date x, double y) {
		points.add(new double[] { x.getTime(), y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}

	/**
	 * 0 for an empty series.
	 */
	public double getMaxY() {
		return max(1);
	}

	public double getMaxX() {
		return max(0);
	}

	private double max(int coordinate) {
		if (points.isEmpty()) {
			return 0;
		}
		double max = -Double.MAX_VALUE;
		for (double[] point : points) {
			max = Math.max(max, point[coordinate]);
		}
		return max;
	}
}
