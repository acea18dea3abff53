/*
 * Edits the circuit count of a For Time workout. buildView loads the workout from the arguments
 * into a RepetitionsEditor, and apply copies the count back into the same workout object.
 */
package net.jalvavo.tta.core.workout.edit.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.edit.RepetitionsEditor;

public class ForTimeSettingsFragment extends AbstractWorkoutSettingsEditor {
    ForTimeWorkout workout;
    RepetitionsEditor repetitionsEditor;

    public ForTimeSettingsFragment() {
        super(R.layout.edit_repetitions);
    }

    @Override
    public void buildView(ViewGroup contentView, Bundle savedInstanceState) {
        workout = (ForTimeWorkout)getArguments().getSerializable(WORKOUT_ARGUMENT);

        repetitionsEditor = new RepetitionsEditor(getActivity(), contentView);
        // Only the circuit count is edited here, so the rest-between-repeats control is hidden.
        repetitionsEditor.setRepeatRestVisible(false);

        repetitionsEditor.setCircuitCount(workout.getCircuitCount());

    }

    @Override
    public void apply() {
        workout.setCircuitCount(repetitionsEditor.getCircuitCount());
    }
}
