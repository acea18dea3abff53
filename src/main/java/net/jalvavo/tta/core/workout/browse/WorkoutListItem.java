/*
 * Holds the views of one workout row and fills them from a workout. The constructor finds every
 * child view in the container and wires the clicks. When the row is editable, tapping the summary
 * opens ViewWorkoutActivity for the workout last passed to updateView; otherwise the context
 * command area is hidden. The edit button always opens a context menu registered with the
 * activity, and its tag holds the workout, or whatever setEditButtonTag set last. The remaining
 * setters reveal or overwrite fields to show performed results.
 */
package net.jalvavo.tta.core.workout.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity;

public class WorkoutListItem {
    TextView summaryText;
    TextView exercisesText;
    TextView durationText;
    TextView levelText;
    View workoutSummary;
    Activity activity;
    ImageButton editButton;
    ImageView lockedIcon;
    TextView typeDescriptionText;
    TextView caloriesCountText;
    TextView circuitCountText;
    /**
     * Set only by updateView, so editWorkout depends on updateView having run before the first
     * click.
     */
    AbstractWorkout abstractWorkout;

    public WorkoutListItem(Activity activity, View container, boolean editable) {
        this.activity = activity;
        workoutSummary = container.findViewById(R.id.log_id);
        summaryText = container.findViewById(R.id.summary);
        exercisesText = container.findViewById(R.id.exercises);
        durationText = container.findViewById(R.id.duration);
        levelText = container.findViewById(R.id.level);
        lockedIcon = container.findViewById(R.id.locked_icon);
        typeDescriptionText = container.findViewById(R.id.type_description);
        circuitCountText = container.findViewById(R.id.circuitCount);
        caloriesCountText = container.findViewById(R.id.calories_count);
        View contextLayout = container.findViewById(R.id.context_command);
        // A non-editable row gets no summary listener here, but setOnclickListener can still
        // attach one.
        if (!editable) {
            contextLayout.setVisibility(View.GONE);
        } else {
            workoutSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editWorkout();
                }
            });
        }
        editButton = container.findViewById(R.id.context_button);
        // Registered for the context menu even when the context command area is hidden.
        activity.registerForContextMenu(editButton);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.showContextMenu();
            }
        });
    }

    /**
     * Opens the {@link net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity} to edit this workout
     */
    protected void editWorkout() {
        Intent myIntent = new Intent(activity, ViewWorkoutActivity.class);
        // Sends the same "Source" and "WorkoutId" extras as WorkoutListFragment.showWorkout, but
        // starts the activity without waiting for a result.
        myIntent.putExtra("Source", abstractWorkout.getStorage().name());
        myIntent.putExtra("WorkoutId", abstractWorkout.getId());
        activity.startActivity(myIntent);
    }

    /**
     * Replaces any edit listener the constructor attached to the summary.
     */
    public void setOnclickListener(View.OnClickListener listener) {
        workoutSummary.setClickable(true);
        workoutSummary.setOnClickListener(listener);
    }

    public void updateView(AbstractWorkout workout) {
        abstractWorkout = workout;
        // The tag is overwritten on every update, so a setEditButtonTag call only sticks if it
        // comes after updateView.
        editButton.setTag(abstractWorkout);

        summaryText.setText(abstractWorkout.getLabel());
        exercisesText.setText(abstractWorkout.getIncludedExercises());
        durationText.setText(abstractWorkout.getTotalDuration().format());
        levelText.setText(abstractWorkout.getLevel().getText());
        typeDescriptionText.setText(abstractWorkout.getSummary());

        // The level supplies a color resource id, which is resolved here to an actual color value
        // before it is applied to the level text.
        int color = activity.getResources().getColor(abstractWorkout.getLevel().getColor());
        levelText.setTextColor(color);
        // Uses the same test as the list's click handling: the lock shows for a premium-only
        // workout when the app is not the pro version.
        if (abstractWorkout.isAvailable()) {
            lockedIcon.setVisibility(View.GONE);
        } else {
            lockedIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setEditButtonTag(Object tag) {
        editButton.setTag(tag);
    }

    /**
     * Overwrites the duration that updateView wrote, so it must be called after updateView.
     */
    public void setPerformedTime(Time timeResult) {
        durationText.setText(timeResult.format());
    }

    public void setPerformedRounds(double performedRounds) {
        circuitCountText.setVisibility(View.VISIBLE);
        // Uses two decimals in the default locale; for example, 2.5 rounds becomes "2.50".
        circuitCountText.setText(String.format("%.2f", performedRounds));
    }

    public void setCalories(double caloriesBurnt) {
        caloriesCountText.setVisibility(View.VISIBLE);
        // One decimal plus a unit; for example, 123.45 becomes "123.5 kcal".
        caloriesCountText.setText(String.format("%.01f kcal", caloriesBurnt));
    }
}
