/*
 * Stand-in for the AChartEngine charting library (org.achartengine), which no package registry
 * serves. Written from this app's calls only.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

/**
 * Draws the dataset as lines with point markers, reading the renderer at every draw. Where x pan
 * is enabled, a horizontal drag moves the renderer's x range and tells the pan listeners.
 */
public class GraphicalView extends View {
	private static final double DAY_MS = 24 * 60 * 60 * 1000.0;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final SimpleDateFormat dateFormat;
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private float lastX;
	// The plot width of the last draw, used to turn a drag into a range shift.
	private float drawnPlotWidth = 1;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	/**
	 * {xmin, xmax, ymin, ymax}: the renderer's values where set, else the data's, widened when
	 * flat so that nothing divides by zero.
	 */
	private double[] getRange() {
		double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				data[0] = Math.min(data[0], series.getX(i));
				data[1] = Math.max(data[1], series.getX(i));
				data[2] = Math.min(data[2], series.getY(i));
				data[3] = Math.max(data[3], series.getY(i));
			}
		}
		double[] set = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax() };
		double[] range = new double[4];
		for (int i = 0; i < 4; i++) {
			range[i] = isUsable(set[i]) ? set[i] : data[i];
			if (!isUsable(range[i])) {
				range[i] = 0;
			}
		}
		if (range[1] <= range[0]) {
			range[0] -= DAY_MS;
			range[1] = range[0] + 2 * DAY_MS;
		}
		if (range[3] <= range[2]) {
			range[2] -= 1;
			range[3] = range[2] + 2;
		}
		return range;
	}

	private static boolean isUsable(double value) {
		return !Double.isNaN(value) && !Double.isInfinite(value) && Math.abs(value) != Double.MAX_VALUE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textSize = renderer.getLabelsTextSize() * density;
		float left = textSize * 4;
		float top = textSize;
		float right = getWidth() - textSize;
		float bottom = getHeight() - textSize * 2;
		if (right <= left || bottom <= top) {
			return;
		}
		canvas.drawColor(renderer.getMarginsColor());
		if (renderer.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}
		double[] range = getRange();
		drawnPlotWidth = right - left;
		float xScale = (float) ((right - left) / (range[1] - range[0]));
		float yScale = (float) ((bottom - top) / (range[3] - range[2]));
		if (Float.isInfinite(xScale) || Float.isNaN(xScale) || Float.isInfinite(yScale) || Float.isNaN(yScale)) {
			// Ranges too far apart to map onto the screen, such as the bounds of no data at all.
			return;
		}

		paint.setTypeface(renderer.getTextTypeface());
		paint.setTextSize(textSize);
		paint.setStrokeWidth(1);

		// y labels: evenly spaced numbers, then the text labels
		paint.setTextAlign(renderer.getYLabelsAlign());
		float yLabelX = renderer.getYLabelsAlign() == Paint.Align.RIGHT ? left - textSize / 2
				: renderer.getYLabelsAlign() == Paint.Align.LEFT ? 0 : left / 2;
		int yLabels = renderer.getYLabels();
		for (int i = 0; i < yLabels; i++) {
			// Labels split the range into equal parts from its two ends, so they need not be round
			// numbers; AChartEngine picks rounded tick values near the requested count.
			double value = range[2] + (range[3] - range[2]) * i / Math.max(1, yLabels - 1);
			float y = (float) (bottom - (value - range[2]) * yScale);
			drawGridLine(canvas, renderer.isShowGrid(), left, right, y);
			paint.setColor(renderer.getYLabelsColor());
			canvas.drawText(String.format(Locale.getDefault(), "%.1f", value), yLabelX, y + textSize / 3, paint);
		}
		for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
			float y = (float) (bottom - (label.getKey() - range[2]) * yScale);
			if (y < top || y > bottom) {
				continue;
			}
			drawGridLine(canvas, renderer.isShowCustomTextGrid(), left, right, y);
			paint.setColor(renderer.getYLabelsColor());
			canvas.drawText(label.getValue(), yLabelX, y + textSize / 3, paint);
		}

		// x labels: dates in the given format
		paint.setTextAlign(Paint.Align.CENTER);
		int xLabels = Math.max(1, renderer.getXLabels());
		for (int i = 0; i < xLabels; i++) {
			double value = range[0] + (range[1] - range[0]) * i / Math.max(1, xLabels - 1);
			float x = (float) (left + (value - range[0]) * xScale);
			if (renderer.isShowGrid()) {
				paint.setColor(0x40808080);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(renderer.getXLabelsColor());
			canvas.drawText(dateFormat.format(new Date((long) value)), x, bottom + textSize * 1.5f, paint);
		}

		// series: a line through the points, then a marker on each
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = s < renderer.getSeriesRendererCount()
					? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(2 * density);
			float previousX = 0, previousY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - range[0]) * xScale);
				float y = (float) (bottom - (series.getY(i) - range[2]) * yScale);
				if (i > 0) {
					canvas.drawLine(previousX, previousY, x, y, paint);
				}
				paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(x, y, 4 * density, paint);
				previousX = x;
				previousY = y;
			}
		}
		canvas.restore();
	}

	private void drawGridLine(Canvas canvas, boolean show, float left, float right, float y) {
		if (show) {
			paint.setColor(0x40808080);
			canvas.drawLine(left, y, right, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!renderer.isPanXEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Only the x range moves here, and with no limits; AChartEngine also pans y when
				// that is enabled and keeps the view within any pan limits set.
				double[] range = getRange();
				// Dragging right brings earlier dates into view.
				double shift = (event.getX() - lastX) * (range[1] - range[0]) / drawnPlotWidth;
				lastX = event.getX();
				renderer.setXAxisMin(range[0] - shift);
				renderer.setXAxisMax(range[1] - shift);
				invalidate();
				for (PanListener listener : panListeners) {
					listener.panApplied();
				}
				return true;
			default:
				return true;
		}
	}
}
