/*
 * Draws a chart of the current user's weight history. onCreateView loads the entries for the last
 * user id from WeightDB and converts each to the preferred unit. It adds them to a single time
 * series and derives the vertical range from the smallest and largest values. The renderer then
 * sets the look, allows sideways panning only and opens on the current calendar month.
 */
package net.jalvavo.tta.core.weight;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.views.WeightUnit;
import net.jalvavo.tta.core.weight.db.WeightDB;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

public class BodyCompChartFragment extends Fragment {

	String[] titles = new String[12];

	GraphicalView chartView;
	int currentItem = 2;
	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_weight_chart, container, false);

		LinearLayout chartLayout = (LinearLayout) contentView.findViewById(R.id.chart);
		TimeSeries weightSeries = new TimeSeries("Title");

		GregorianCalendar today = new GregorianCalendar();
		for (int i = 0; i < 10; i++) {
			today.add(Calendar.DAY_OF_WEEK, -7);
		}

		GregorianCalendar tmp = CalendarUtil.fromInt(20130101);

		for (int i = 0; i < 12; i++) {
			String monthString = "" + DateFormat.format("MMMM", tmp);
			titles[i] = monthString;
			tmp.add(Calendar.MONTH, +1);
		}

		// The current user, as for the entry list.
		String userId = new AppCache(getActivity()).getLastUserId();

		WeightDB db = new WeightDB();
		db.open(getActivity());
		// The database is closed right after loading; all later work uses the returned list.
		List<WeightEntry> items = db.loadEntries(userId);
		db.close();

		double min = Double.MAX_VALUE;
		double max = Double.MIN_VALUE;

		WeightUnit unit = WeightUnit.getPreferedUnit(getActivity());
		for (WeightEntry weightEntry : items) {
			GregorianCalendar date = weightEntry.getDate();
			// Values follow the unit stored by WeightInputView, so the axis reads in pounds when
			// that unit is preferred.
			double value = weightEntry.getWeight(unit);
			weightSeries.add(date.getTime(), value);
			if (value < min) {
				min = value;
			}

			if (value > max) {
				max = value;
			}
		}
		// With no entries yet, the axis is set around the weight that a new entry starts from.
		if (items.isEmpty()) {
			min = max = new WeightEntry().getWeight(unit);
		}
		// A margin keeps the extreme points off the plot edges: entries of 70 and 80 give an axis
		// from 66.5 to 84.
		min = min * 0.95;
		max = max * 1.05;

		dataset.addSeries(weightSeries);

		renderer.setShowLegend(false);
		renderer.setShowGrid(true);
		renderer.setYAxisMin(min);
		renderer.setYLabels(10);
		renderer.setYAxisMax(max);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsColor(0, getResources().getColor(R.color.green));
		renderer.setLabelsTextSize(24);
		renderer.setTextTypeface("sans_serif", Typeface.NORMAL);
		renderer.setXLabelsColor(getResources().getColor(R.color.red));

		renderer.setXLabels(31);
		renderer.setBackgroundColor(getResources().getColor(R.color.transparent));
		renderer.setMarginsColor(getResources().getColor(R.color.transparent));
		// Zoom is off on both axes and panning is sideways only, so the vertical range set here
		// stays fixed.
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);

		XYSeriesRenderer serieRenderer = new XYSeriesRenderer();
		serieRenderer.setPointStyle(PointStyle.CIRCLE);
		serieRenderer.setFillPoints(true);
		serieRenderer.setColor(getResources().getColor(R.color.blue));

		renderer.addSeriesRenderer(serieRenderer);

		// "d" is a date pattern, so each x label shows the day of the month.
		chartView = ChartFactory.getTimeChartView(getActivity(), dataset, renderer, "d");
		chartView.addPanListener(new PanListener() {
			
			@Override
			public void panApplied() {
				graphPanned();				
			}
		});
		

		// Initial visible range: the current month
		GregorianCalendar date = new GregorianCalendar();
		// The current time of day is kept, so the range runs from the first to the last day of
		// this month at that same clock time.
		date.set(GregorianCalendar.DAY_OF_MONTH, 1);
		long xmin = date.getTimeInMillis();
		date.add(Calendar.MONTH, 1);
		date.add(Calendar.DAY_OF_MONTH, -1);
		long xmax = date.getTimeInMillis();
		// Sets the x bounds and repeats the y bounds already given to the renderer.
		renderer.setRange(new double[] { xmin, xmax, min, max });

		chartLayout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return contentView;
	}

	protected void graphPanned() {
		double min = renderer.getXAxisMin();
		double max = renderer.getXAxisMax();
		double middle = min + ((max - min) / 2);
		GregorianCalendar date = new GregorianCalendar();
		date.setTimeInMillis((long) middle);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		float pos = (day / 31f) - 0.5f;
	}

}
