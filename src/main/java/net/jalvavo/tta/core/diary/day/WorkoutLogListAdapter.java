/*
 * Feeds a day's workout logs to a ListView, reading straight from the DiaryEntry's live list, so
 * changes made to the entry show up after notifyDataSetChanged. Each row view is inflated once and
 * paired with a WorkoutLogListItem kept in its tag. A recycled row reuses that holder and is only
 * rebound to the log at its new position.
 */
package net.jalvavo.tta.core.diary.day;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;

public class WorkoutLogListAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater layoutInflater;
    DiaryEntry diaryEntry;
    boolean editable;

    public WorkoutLogListAdapter(Activity activity, DiaryEntry diaryEntry, boolean editable) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.diaryEntry = diaryEntry;
        this.editable = editable;
    }

    public int getCount() {
        return diaryEntry.getWorkouts().size();
    }

    public Object getItem(int position) {
        return diaryEntry.getWorkouts().get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever logs are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        WorkoutLogListItem workoutListItem;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.prototype_log_item, null);
            workoutListItem = new WorkoutLogListItem(activity, this, convertView, editable);
            convertView.setTag(workoutListItem);
        } else {
            workoutListItem = (WorkoutLogListItem) convertView.getTag();
        }

        workoutListItem.updateView(diaryEntry.getWorkouts().get(position));

        return convertView;
    }

    /**
     * Changes the entry's list in place and refreshes the list, but does not save the entry.
     */
    public void remove(WorkoutLog workout) {
        diaryEntry.getWorkouts().remove(workout);
        notifyDataSetChanged();
    }
}
