/*
 * Edits an EMOM workout's minute count. The workout from the arguments supplies the starting
 * value, a RepetitionsEditor shows it as the circuit count, and apply stores the edited count back
 * as minutes.
 */
package net.jalvavo.tta.core.workout.edit.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.edit.RepetitionsEditor;

public class EMOMSettingsFragment extends AbstractWorkoutSettingsEditor {
    EMOMWorkout workout;
    RepetitionsEditor repetitionsEditor;

    public EMOMSettingsFragment() {
        super(R.layout.edit_repetitions);
    }

    @Override
    public void buildView(ViewGroup contentView, Bundle savedInstanceState) {
        workout = (EMOMWorkout)getArguments().getSerializable(WORKOUT_ARGUMENT);

        repetitionsEditor = new RepetitionsEditor(getActivity(), contentView);
        // Only the count is edited here, so the repeat-rest control is hidden; the workout's
        // minute count is shown in the circuit-count field.
        repetitionsEditor.setRepeatRestVisible(false);

        repetitionsEditor.setCircuitCount(workout.getMinutesCount());
    }

    @Override
    public void apply() {
        workout.setMinutesCount(repetitionsEditor.getCircuitCount());
    }
}
