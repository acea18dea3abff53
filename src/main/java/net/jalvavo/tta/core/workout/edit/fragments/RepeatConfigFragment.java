/*
 * Shows and edits one repeat count whose meaning depends on the workout type: the minutes count
 * for an EMOM workout and the circuit count for a ForTime workout. The workout source matches
 * IntervalConfigFragment and reuses its WORKOUT key. The label reads the fragment's workout field,
 * while the picker reads and writes through the activity's getWorkout each time. Editing is only
 * offered when the host is an EditWorkoutActivity.
 */
package net.jalvavo.tta.core.workout.edit.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.NumberPickUpdater;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.views.WidgetValueLabel;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.edit.EditWorkoutActivity;

public class RepeatConfigFragment extends Fragment {
    WidgetValueLabel repeatInput;
    /**
     * Held as the base type because two different subtypes store the repeat count in different
     * fields.
     */
    AbstractWorkout workout;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.fragment_repeat_config, container, false);

        workout = null;
        if(getActivity() instanceof EditWorkoutActivity) {
            EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();
            workout = activity.getWorkout();
        }
        else {
            workout = (AbstractWorkout) getArguments().getSerializable(IntervalConfigFragment.WORKOUT);
        }

        repeatInput = (WidgetValueLabel) contentView.findViewById(R.id.repeatInput);
        // Filled before the listener is attached; for a workout that is neither EMOM nor ForTime,
        // the label keeps its layout default.
        refreshView();

        repeatInput.setClickable(true);
        repeatInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host check lives here rather than in editRepeat, so editRepeat and the
                // helpers it calls assume an EditWorkoutActivity.
                if(getActivity() instanceof EditWorkoutActivity)
                    editRepeat();
            }
        });

        return contentView;
    }

    protected void editRepeat() {
        // The picker is limited to 1 through 30 and starts at the count read from the activity's
        // workout.
        Pickers.pickNumber(getActivity(), R.string.repeat_count, getRepeatValue(), 1, 30, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                setRepeatValue(number);
            }
        });
    }

    private void setRepeatValue(int number) {
        EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();
        // The workout is fetched again from the activity rather than taken from the field; for any
        // type other than EMOM or ForTime, the number is dropped.
        AbstractWorkout oldWorkout = activity.getWorkout();

        if(oldWorkout instanceof EMOMWorkout)
            ((EMOMWorkout)oldWorkout).setMinutesCount(number);
        else if(oldWorkout instanceof ForTimeWorkout)
            ((ForTimeWorkout)oldWorkout).setCircuitCount(number);

        refreshView();
        activity.refreshView();
    }

    private int getRepeatValue() {
        EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();
        // Stays 0 for other workout types, which is below the picker's minimum of 1.
        int repeat = 0;
        AbstractWorkout oldWorkout = activity.getWorkout();

        if(oldWorkout instanceof EMOMWorkout)
            repeat = ((EMOMWorkout)oldWorkout).getMinutesCount();
        else if(oldWorkout instanceof ForTimeWorkout)
            repeat = ((ForTimeWorkout)oldWorkout).getCircuitCount();

        return repeat;
    }

    private void refreshView() {
        // Reads the field captured in onCreateView; other types leave the label as it is.
        if(workout instanceof EMOMWorkout) {
            repeatInput.setValue(""+((EMOMWorkout) workout).getMinutesCount());
        }
        else if(workout instanceof ForTimeWorkout) {
            repeatInput.setValue(""+((ForTimeWorkout) workout).getCircuitCount());
        }
    }
}
