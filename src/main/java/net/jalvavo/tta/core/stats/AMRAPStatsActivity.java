/*
 * Shows one workout's history, passed in the starting intent, as a time chart and, in portrait, as
 * a table of dated scores. doCreate turns each entry into a point of a single TimeSeries, plotting
 * round counts directly and times as fractional minutes. It then styles the shared renderer and
 * attaches the chart view to the chart layout. The table is built afterwards by fillData, which
 * calls addRow once per entry; in landscape the table and its separator are hidden and fillData is
 * not called.
 */
package net.jalvavo.tta.core.stats;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.stats.data.RoundCountWorkoutStats;
import net.jalvavo.tta.core.stats.data.RoundsStatsEntry;
import net.jalvavo.tta.core.stats.data.TimeStatsEntry;
import net.jalvavo.tta.core.stats.data.TimedWorkoutStats;
import net.jalvavo.tta.core.stats.data.WorkoutStats;
import net.jalvavo.tta.core.utils.CalendarUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AMRAPStatsActivity extends TTAActivity {
    /**
     * Renderer and dataset are created with the activity and filled in doCreate before the chart
     * view is built from them.
     */
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    GraphicalView chartView;
    
    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.xy_chart);
        
        Intent starter = getIntent();
        // The extra key must match the one StatsActivity uses when it starts this screen; a stats
        // object of neither subtype below leaves the series without points.
        WorkoutStats stats = ((WorkoutStats) starter.getSerializableExtra("WorkoutStats"));
        
        // initiate
        TimeSeries series = new TimeSeries("Title");            
        if (stats instanceof RoundCountWorkoutStats) {
            RoundCountWorkoutStats roundsStats = ((RoundCountWorkoutStats) stats);
            for (RoundsStatsEntry roundsStatsEntry : roundsStats.getRoundsStatsEntries()) {
                Date date = roundsStatsEntry.getDate().getTime();
                series.add(date, roundsStatsEntry.getValue());
            }
        } else if (stats instanceof TimedWorkoutStats) {
            TimedWorkoutStats timedStat = ((TimedWorkoutStats) stats);
            for (TimeStatsEntry timeStatsEntry : timedStat.getTimeStatsEntries()) {
                Date date = timeStatsEntry.getDate().getTime();
    
                // getValue() returns a time, plotted as fractional minutes
                double value = timeStatsEntry.getValue().getMinutes() + timeStatsEntry.getValue().getSeconds() / 60.0;
                series.add(date, value);
            }
        }
        
        // configure renderer
        XYSeriesRenderer serieRenderer = new XYSeriesRenderer();
        renderer.addSeriesRenderer(serieRenderer);
        serieRenderer.setPointStyle(PointStyle.CIRCLE);
        serieRenderer.setFillPoints(true);
        serieRenderer.setColor(getResources().getColor(R.color.blue));
        
        renderer.setShowLegend(false);
        renderer.setShowGrid(true);
        renderer.setYAxisMin(0);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // Rounded up so the labels reach the highest point: a best of 12.5 gives 13.
        int maxRounds = (int) Math.ceil(series.getMaxY());
        renderer.setYLabels(maxRounds);
            
        // if the results are anchored on time, use a text grid for y-axis labels in minute:second format.
        if (stats instanceof TimedWorkoutStats) {
            // Puts text labels at whole-minute positions, from 0:00 up to maxRounds:00, e.g. 0:00
            // to 13:00 for a highest time of 12.5 minutes, in line with the fractional-minute
            // values plotted.
            for (int i=0; i<=maxRounds; ++i) {
                renderer.addYTextLabel(i, "" + i + ":00");
            }
            // Zero numeric labels leaves only the text labels added above on the Y axis.
            renderer.setYLabels(0);
            renderer.setShowCustomTextGrid(true);
        }
        
        renderer.setLabelsTextSize(14f);
        // Adds five percent headroom above the highest point, e.g. 12.5 gives an axis top of
        // 13.125.
        renderer.setYAxisMax(series.getMaxY() + series.getMaxY() * .05);
        // X values are milliseconds, so 24*60*60*500 = 43,200,000 ms of padding follows the last
        // point.
        renderer.setXAxisMax(series.getMaxX() + (24.0f * 60.0f * 60.0f * 500.0f));   // half a day of space after the last entry
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(getResources().getColor(R.color.transparent));
        renderer.setMarginsColor(getResources().getColor(R.color.transparent)); // same as background
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(false, false);

        
        // add data
        dataset.addSeries(series);
        
        LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chart);
        // The "dd/MM" pattern labels the X-axis dates as day/month.
        chartView = ChartFactory.getTimeChartView(this, dataset, renderer, "dd/MM");
        chartLayout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        int orientation = getResources().getConfiguration().orientation;
        TableLayout valuesLayout = (TableLayout) findViewById(R.id.values);
        
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.valuesContainer).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
        } else {
            // In portrait every entry is also listed as a row in the values table.
            fillData(stats, valuesLayout);
        }
    }

    /**
     * Walks the same entries as the chart, showing round counts as plain numbers and times through
     * their own format().
     */
    private void fillData(WorkoutStats stats, TableLayout valuesLayout) {
        if (stats instanceof RoundCountWorkoutStats) {
            RoundCountWorkoutStats roundsStats = ((RoundCountWorkoutStats) stats);
            for (RoundsStatsEntry roundsStatsEntry : roundsStats.getRoundsStatsEntries()) {
                addRow(valuesLayout, roundsStatsEntry.getDate(), roundsStatsEntry.getValue() + "");
            }
        } else if (stats instanceof TimedWorkoutStats) {
            TimedWorkoutStats timedStat = ((TimedWorkoutStats) stats);
            for (TimeStatsEntry timeStatsEntry : timedStat.getTimeStatsEntries()) {
                addRow(valuesLayout, timeStatsEntry.getDate(), timeStatsEntry.getValue().format() + "");
            }
        }
        
    }

    private void addRow(TableLayout valuesLayout, GregorianCalendar gregorianCalendar, String score) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the row gets its layout from the table when addView inserts it.
        View view = inflater.inflate(R.layout.stats_entry, null);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        TextView scoreView = (TextView) view.findViewById(R.id.score);
        dateView.setText(CalendarUtil.formatAsNumber(gregorianCalendar));
        scoreView.setText(score);
        
        // Inserting at index 0 puts each new row on top, so the table shows entries in reverse of
        // their list order, the last one first.
        valuesLayout.addView(view, 0);     
    }

}
