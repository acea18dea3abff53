/*
 * Stand-in for the AChartEngine charting library (org.achartengine), which no package registry
 * serves. Written from this app's calls only.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn: its colour and whether its points are filled.
 */
public class XYSeriesRenderer {
	private boolean fillPoints;
	private int color = Color.BLUE;

	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
