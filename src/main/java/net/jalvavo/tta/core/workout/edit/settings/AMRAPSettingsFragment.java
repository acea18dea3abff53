/*
 * Edits an AMRAP workout's total time: buildView reads the workout from the fragment arguments and
 * fills a TotalTimeEditor with its total duration, and apply writes the editor's time back into
 * that workout.
 */
package net.jalvavo.tta.core.workout.edit.settings;

import android.os.Bundle;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.edit.TotalTimeEditor;

public class AMRAPSettingsFragment extends AbstractWorkoutSettingsEditor {
    AMRAPWorkout workout;
    TotalTimeEditor totalTimeEditor;

    public AMRAPSettingsFragment() {
        super(R.layout.edit_total_time);
    }

    @Override
    public void buildView(ViewGroup contentView, Bundle savedInstanceState) {
        workout = (AMRAPWorkout)getArguments().getSerializable(WORKOUT_ARGUMENT);

        totalTimeEditor = new TotalTimeEditor(getActivity(), contentView);
        totalTimeEditor.setTotalTime(workout.getTotalDuration());
    }

    @Override
    public void apply() {
        // The workout and editor fields stay null until buildView has run, so apply may only be
        // called after the view is built.
        workout.setWorkoutTime(totalTimeEditor.getWorkoutTime());
    }
}
