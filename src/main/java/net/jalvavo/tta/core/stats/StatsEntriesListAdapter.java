/*
 * Supplies list rows for the stats screen from a list of WorkoutStats that the constructor reads
 * once from the diary data source. Rows reuse recycled views. Each view carries a
 * WorkoutStatsListItem in its tag, which rebinds that row's views to the entry at the requested
 * position.
 */
package net.jalvavo.tta.core.stats;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.stats.data.WorkoutStats;

public class StatsEntriesListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<WorkoutStats> workoutsStats;
    private final LayoutInflater layoutInflater;

    public StatsEntriesListAdapter(Activity activity) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        // The data source is opened only for this single query and closed right after, so the
        // adapter keeps the returned list, not the connection.
        final DiaryDatasource diaryDatasource = new DiaryDatasource(activity);
        diaryDatasource.open();
        workoutsStats = diaryDatasource.getStatsPerWorkout();

        diaryDatasource.close();
    }

    @Override
    public int getCount() {
        return workoutsStats.size();
    }

    @Override
    public Object getItem(int position) {
        return workoutsStats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkoutStatsListItem workoutListItem;

        // A fresh row gets its holder stored in the tag; a recycled row already has one, so the
        // view lookups run only once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.workout_stats_item,
                    null);
            workoutListItem = new WorkoutStatsListItem(activity, this,
                    convertView);
            convertView.setTag(workoutListItem);
        } else {
            workoutListItem = (WorkoutStatsListItem) convertView.getTag();
        }

        workoutListItem.updateView(workoutsStats.get(position));

        return convertView;
    }
}
