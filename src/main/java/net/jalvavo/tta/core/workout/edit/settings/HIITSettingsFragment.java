/*
 * Edits a HIIT workout's work and rest intervals, its circuit count and its inter-circuit time.
 * Two editors are built over the same inflated view: IntervalsEditor holds the interval pair and
 * RepetitionsEditor holds the count and the rest between circuits. apply copies all four values
 * back into the workout that buildView read from the arguments.
 */
package net.jalvavo.tta.core.workout.edit.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.edit.IntervalsEditor;
import net.jalvavo.tta.core.workout.edit.RepetitionsEditor;

public class HIITSettingsFragment extends AbstractWorkoutSettingsEditor {
    HIITWorkout workout;
    IntervalsEditor intervalsEditor;
    RepetitionsEditor repetitionsEditor;

    public HIITSettingsFragment() {
        super(R.layout.edit_hiit_settings);
    }

    @Override
    public void buildView(ViewGroup contentView, Bundle savedInstanceState) {
        workout = (HIITWorkout)getArguments().getSerializable(WORKOUT_ARGUMENT);

        intervalsEditor = new IntervalsEditor(getActivity(), contentView);
        intervalsEditor.setWorkInterval(workout.getWorkInterval());
        intervalsEditor.setRestInterval(workout.getRestInterval());

        // Both editors are built over the same contentView, one for the intervals and one for the
        // repetitions.
        repetitionsEditor = new RepetitionsEditor(getActivity(), contentView);
        repetitionsEditor.setCircuitCount(workout.getCircuitCount());
        repetitionsEditor.setInterCircuitTime(workout.getInterCircuitTime());
    }

    @Override
    public void apply() {
        // All four values go back into the instance deserialized in buildView, so apply must
        // follow buildView.
        workout.setWorkInterval(intervalsEditor.getWorkInterval());
        workout.setRestInterval(intervalsEditor.getRestInterval());

        workout.setCircuitCount(repetitionsEditor.getCircuitCount());
        workout.setInterCircuitTime(repetitionsEditor.getInterCircuitTime());
    }
}
