/*
 * Shows the entries of a circuit workout as rows, each a CircuitContentListItem stored in its
 * view's tag, and edits that content in place by adding, moving and removing entries, notifying
 * the list after each change. For EMOM workouts the add, move and remove paths shift repetitions
 * so that the entry ending up last holds 0 reps and the entry leaving the end gets 10. Every
 * content entry is cast to ExerciseReps when read.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.ExerciseReps;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class CircuitContentListAdapter extends WorkoutContentListAdapter {

    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private CircuitWorkout workout;
    /**
     * Passed on to each row; when false the rows hide their delete and reps controls.
     */
    private final boolean editable;

    public CircuitContentListAdapter(Activity activity, CircuitWorkout workout, boolean editable) {
        super(activity);
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.workout = workout;
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return workout.getContent().size();
    }

    @Override
    public Object getItem(int position) {
        return workout.getContent().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircuitContentListItem workoutListItem;

        // re-use an old view, or inflate a new one
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.exercisereps_listitem, null);

            workoutListItem = new CircuitContentListItem(this, convertView, editable);
            convertView.setTag(workoutListItem);
        } else {
            workoutListItem = (CircuitContentListItem) convertView.getTag();
        }

        ExerciseReps exerciseReps = (ExerciseReps) workout.getContent().get(position);

        // update content displayed from the exercise repetitions
        workoutListItem.updateView(exerciseReps);

        // return the populated view
        return convertView;
    }

    /**
     * This goes through the workout's own removal method.
     */
    public void remove(ExerciseReps exerciseReps) {
        workout.removeExerciseRepetition(exerciseReps);

        notifyDataSetChanged();
    }


    public void setWorkout(CircuitWorkout workout) {
        this.workout = workout;
        notifyDataSetChanged();
    }

    @Override
    public void addNewItem(Exercise exercise) {
        // Measured before the append, so it points at the entry that was last until now; with
        // empty content it is -1, and the size check below keeps it from being used.
        int lastIndex = workout.getContent().size() - 1;

        // Add
        ExerciseReps exerciseReps = new ExerciseReps();
        exerciseReps.setExercise(exercise);
        int reps = 10;
        // EMOM example: content [A 10, B 0] gets C, so B is raised to 10 and C is added with 0,
        // giving [A 10, B 10, C 0]. Other workout types add the entry with 10 reps.
        if (workout.getWorkoutType() == WorkoutType.EMOM) {
            reps = 0;
            if (workout.getContent().size() != 0)
                ((ExerciseReps) workout.getContent().get(lastIndex)).setRepetitions(10);
        }
        exerciseReps.setRepetitions(reps);

        workout.addExerciseRepetition(exerciseReps);

        notifyDataSetChanged();
    }

    @Override
    public void moveItem(int from, int to) {
        int lastIndex = workout.getContent().size() - 1;

        // After this removal the list's last entry sits at lastIndex - 1, which is the entry the
        // EMOM branch below updates.
        ExerciseReps exercisesReps = (ExerciseReps) workout.getContent().remove(from);

        // Handle moving last item
        if (workout.getWorkoutType() == WorkoutType.EMOM) {
            // Example with [A 10, B 10, C 0]: move(2, 0) sets C to 10 and B to 0, ending [C 10, A
            // 10, B 0]; move(0, 2) sets C to 10 and A to 0, ending [B 10, C 10, A 0].
            if (from == lastIndex) {
                exercisesReps.setRepetitions(10);
                ((ExerciseReps) workout.getContent().get(lastIndex - 1)).setRepetitions(0);
            } else if (to == lastIndex) {
                ((ExerciseReps) workout.getContent().get(lastIndex - 1)).setRepetitions(10);
                exercisesReps.setRepetitions(0);
            }
        }

        workout.getContent().add(to, exercisesReps);

        notifyDataSetChanged();
    }

    /**
     * Goes through the workout's own removal. Removing an EMOM's last entry gives its 0 reps to
     * the entry before it, as addNewItem and moveItem keep the 0-rep entry at the end.
     */
    @Override
    public void removeItem(Object item) {
        int lastIndex = workout.getContent().size() - 1;
        // The check is by identity, so only the exact object at the end triggers the hand-off;
        // lastIndex > 0 keeps a sole entry from reaching index -1.
        if (workout.getWorkoutType() == WorkoutType.EMOM && lastIndex > 0 && workout.getContent().get(lastIndex) == item) {
            ((ExerciseReps) workout.getContent().get(lastIndex - 1)).setRepetitions(0);
        }
        remove((ExerciseReps) item);
    }

    @Override
    public WorkoutType getWorkoutType() {
        return workout.getWorkoutType();
    }
}
