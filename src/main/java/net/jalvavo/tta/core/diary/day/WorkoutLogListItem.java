/*
 * Binds one workout log to a row built by WorkoutListItem and opens the workout's detail screen
 * when the row is clicked. updateView must run before any click, because viewWorkout reads the
 * workout and log that updateView stores. The adapter calls it for every row it hands out. The
 * score shown depends on the log's performance unit, and a log whose unit is None gets no score
 * call.
 */
package net.jalvavo.tta.core.diary.day;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.jalvavo.tta.core.diary.data.WorkoutLog;
import net.jalvavo.tta.core.workout.browse.WorkoutListItem;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity;

public class WorkoutLogListItem {
	WorkoutListItem workoutView;
	Activity activity;
	AbstractWorkout abstractWorkout;
    WorkoutLog workoutLog;

	public WorkoutLogListItem(Activity activity, WorkoutLogListAdapter parent, View container, boolean editable) {
		this.activity = activity;

		workoutView = new WorkoutListItem(activity, container, editable);
        workoutView.setOnclickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewWorkout();
            }
        });
    }

    protected void viewWorkout() {
        final Intent myIntent = new Intent(activity, ViewWorkoutActivity.class);
        myIntent.putExtra("WorkoutId", abstractWorkout.getId());
        myIntent.putExtra("Source", abstractWorkout.getStorage().name());
        // The int id is widened to long, so an unsaved log sends -1.
        myIntent.putExtra("WorkoutLog", (long)workoutLog.getPersistentId());
        // The detail screen gets leave to start the workout only when the log's date is today.
        myIntent.putExtra("CanStart", workoutLog.isToday());
        activity.startActivity(myIntent);
    }

    public void updateView(WorkoutLog workoutLog) {
        abstractWorkout = workoutLog.getWorkout();
        this.workoutLog = workoutLog;
        workoutView.updateView(abstractWorkout);

        switch (workoutLog.getPerformanceUnit())  {
            case CircuitCount:
                workoutView.setPerformedRounds(workoutLog.getPerformedRounds());
                break;
            case Time:
                workoutView.setPerformedTime(workoutLog.getTimeResult());
                break;
        }

        // The edit button gets the log as its tag, the type that ViewDayEntryActivity's context
        // menu casts a view's tag to.
        workoutView.setEditButtonTag(workoutLog);

        workoutView.setCalories(workoutLog.getCaloriesBurnt());
    }
}
