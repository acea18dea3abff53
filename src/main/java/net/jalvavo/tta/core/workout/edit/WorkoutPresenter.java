/*
 * Wraps one workout for display: it builds a description, picks a list adapter by the workout's
 * class, and maps list positions back to exercises. ViewWorkoutActivity creates a new instance on
 * each refresh and relies on getExerciseAt reading the same list the adapter shows, so row
 * positions match exercises.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.widget.ListAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class WorkoutPresenter {
    Activity context;
    AbstractWorkout workout;

    public WorkoutPresenter(Activity context, AbstractWorkout workout) {
        this.context = context;
        this.workout = workout;
    }

    public CharSequence getDescription() {
        CharSequence description = workout.getDescription();

        // A stored description is always used; text is generated only when the workout has none.
        if (description == null) {
            // generate default description

            String tips = context.getResources().getString(R.string.circuit_tips);
            if (workout.getWorkoutType() == WorkoutType.AMRAP) {
                String text = context.getResources().getString(R.string.amrap_text);

                // Example: an AMRAP workout lasting 20 minutes gets the circuit tips, a space,
                // then amrap_text formatted with 20.
                description = tips + " " + String.format(text, workout.getTotalDuration().getMinutes());
            } else if (workout.getWorkoutType() == WorkoutType.ForTime) {
                String text = context.getResources().getString(R.string.fortime_text);

                // ForTime workouts are cast to ForTimeWorkout so their circuit count can fill in
                // the template.
                description = tips + " " + String.format(text, ((ForTimeWorkout)workout).getCircuitCount());
            } else if (workout.getWorkoutType() == WorkoutType.EMOM) {
                String text = context.getResources().getString(R.string.emom_text);

                description = tips + " " + String.format(text, workout.getTotalDuration().getMinutes());
            } else {
                // Every other type gets hiit_tips on its own, without the circuit tips prefix.
                description = context.getResources().getString(R.string.hiit_tips);
            }
        }

        return description;
    }

    public ListAdapter createExercisesAdapter() {
        ListAdapter adapter = null;
        // A workout that is neither a CircuitWorkout nor a HIITWorkout yields a null adapter.
        if (workout instanceof CircuitWorkout) {
            adapter = new CircuitContentListAdapter(context, (CircuitWorkout)workout, false);
        } else if (workout instanceof HIITWorkout) {
            adapter = new HIITContentListAdapter(context, (HIITWorkout)workout, false);
        }
        return adapter;
    }

    public Exercise getExerciseAt(int position) {
        Exercise exercise = null;

        if (workout instanceof CircuitWorkout) {
            // Circuit rows are content entries that wrap an exercise, while HIIT rows are the
            // exercises themselves; other workout classes return null.
            exercise = ((CircuitWorkout)workout).getContent().get(position).getExercise();
        } else if (workout instanceof HIITWorkout) {
            exercise = ((HIITWorkout)workout).getExercises().get(position);
        }

        return exercise;
    }
}
