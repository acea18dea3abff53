/*
 * Stand-in for the AChartEngine charting library (org.achartengine), which no package registry
 * serves. Written from this app's calls only.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How the chart is drawn: axis ranges (NaN until set, then the data decide), labels, grid,
 * colours and panning. The chart view reads it each time it draws.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private boolean showGrid;
	private boolean showCustomTextGrid;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private int yLabels = 5;
	private int xLabels = 5;
	private float labelsTextSize = 10;
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private boolean panX;
	private int yLabelsColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private Typeface textTypeface = Typeface.DEFAULT;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	/**
	 * The flag is dropped and no legend is ever drawn by this stub; AChartEngine draws a legend
	 * unless it is turned off.
	 */
	public void setShowLegend(boolean showLegend) {
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowCustomTextGrid(boolean showCustomTextGrid) {
		this.showCustomTextGrid = showCustomTextGrid;
	}

	public boolean isShowCustomTextGrid() {
		return showCustomTextGrid;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	/**
	 * {xmin, xmax, ymin, ymax}.
	 */
	public void setRange(double[] range) {
		xAxisMin = range[0];
		xAxisMax = range[1];
		yAxisMin = range[2];
		yAxisMax = range[3];
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public Map<Double, String> getYTextLabels() {
		return yTextLabels;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/**
	 * Both flags are ignored, so the chart never zooms; AChartEngine lets the user zoom on the
	 * enabled axes.
	 */
	public void setZoomEnabled(boolean x, boolean y) {
	}

	/**
	 * Only the x flag is kept; AChartEngine also pans the y axis when y is enabled.
	 */
	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
	}

	public boolean isPanXEnabled() {
		return panX;
	}

	/**
	 * The scale index is ignored and one colour serves every y scale; AChartEngine keeps a colour
	 * per scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setTextTypeface(String family, int style) {
		textTypeface = Typeface.create(family, style);
	}

	public Typeface getTextTypeface() {
		return textTypeface;
	}
}
