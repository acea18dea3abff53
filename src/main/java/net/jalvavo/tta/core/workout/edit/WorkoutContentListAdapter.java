/*
 * Base for adapters that list a workout's content, keeping the activity they were built with and
 * leaving removal, reordering, adding exercises and reporting the workout type to subclasses.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.widget.BaseAdapter;

import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public abstract class WorkoutContentListAdapter extends BaseAdapter {
    Activity activity;

    public WorkoutContentListAdapter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void removeItem(Object item);

    public abstract WorkoutType getWorkoutType();

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract void addNewItem(Exercise exercise);
}
