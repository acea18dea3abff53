/*
 * Edits a Tabata workout's circuit count and the rest between circuits. buildView reads the
 * workout from the arguments and fills a RepetitionsEditor with both values, and apply writes them
 * back into the same workout.
 */
package net.jalvavo.tta.core.workout.edit.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.TabataWorkout;
import net.jalvavo.tta.core.workout.edit.RepetitionsEditor;

public class TabataSettingsFragment extends AbstractWorkoutSettingsEditor {
    private TabataWorkout workout;
    private RepetitionsEditor repetitionsEditor;

    public TabataSettingsFragment() {
        super(R.layout.edit_repetitions);
    }

    @Override
    public void buildView(ViewGroup contentView, Bundle savedInstanceState) {
        workout = (TabataWorkout)getArguments().getSerializable(WORKOUT_ARGUMENT);

        // The inter-circuit time is edited here too, so unlike the EMOM and For Time pages the
        // repeat-rest control is not hidden.
        repetitionsEditor = new RepetitionsEditor(getActivity(), contentView);
        repetitionsEditor.setCircuitCount(workout.getCircuitCount());
        repetitionsEditor.setInterCircuitTime(workout.getInterCircuitTime());
    }

    @Override
    public void apply() {
        workout.setCircuitCount(repetitionsEditor.getCircuitCount());
        workout.setInterCircuitTime(repetitionsEditor.getInterCircuitTime());
    }
}
