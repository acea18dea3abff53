/*
 * Holds the views of one stats list row and fills them from a WorkoutStats. The constructor looks
 * up the row's views once. updateView is then called each time the adapter binds the row, setting
 * label, type, last date, exercises and last result, and coloring the result and choosing an icon
 * by the sign of isGrowing().
 */
package net.jalvavo.tta.core.stats;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.GregorianCalendar;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.stats.data.WorkoutStats;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class WorkoutStatsListItem {

    /**
     * Stats and workout of the entry most recently bound by updateView.
     */
    WorkoutStats workoutStats;
    AbstractWorkout workout;

    Activity activity;
    TextView workoutLabel;
    TextView workoutType;
    TextView lastDate;
    TextView workoutContent;
    TextView lastResult;
    ImageView progressIcon;

    public WorkoutStatsListItem(final Activity activity,
            StatsEntriesListAdapter statsEntriesListAdapter, View container) {
        this.activity = activity;

        workoutLabel = (TextView) container.findViewById(R.id.summary);
        workoutType = (TextView) container
                .findViewById(R.id.type_description);
        lastDate = (TextView) container.findViewById(R.id.date);
        workoutContent = (TextView) container.findViewById(R.id.exercises);
        lastResult = (TextView) container.findViewById(R.id.lastScore);
        progressIcon = (ImageView) container.findViewById(R.id.progress);
    }

    public void updateView(WorkoutStats workoutStats) {
        this.workoutStats = workoutStats;
        workout = workoutStats.getWorkout();
        GregorianCalendar date = workoutStats.getLastPerformedDate();
        String label = workout.getLabel();
        WorkoutType type = workout.getWorkoutType();

        workoutLabel.setText(label);
        workoutType.setText(type.getText());
        lastDate.setText(CalendarUtil.formatShort(date));
        workoutContent.setText(workout.getIncludedExercises());
        lastResult.setText(workoutStats.getLastResult());
        
        // Only the sign counts. Exactly one branch runs for any int, so the color and icon are
        // reset on every bind; a recycled row would otherwise keep the previous entry's color and
        // arrow.
        int progress = workoutStats.isGrowing();
        if (progress > 0) {
            lastResult.setTextColor(activity.getResources().getColor(R.color.green));
            progressIcon.setImageResource(R.drawable.green_up);
        }
        else if (progress < 0) {
            lastResult.setTextColor(activity.getResources().getColor(R.color.red));
            progressIcon.setImageResource(R.drawable.red_down);
        }
        else if (progress == 0) {
            lastResult.setTextColor(activity.getResources().getColor(R.color.text));
            progressIcon.setImageResource(R.drawable.equal);
        }
    }
}
