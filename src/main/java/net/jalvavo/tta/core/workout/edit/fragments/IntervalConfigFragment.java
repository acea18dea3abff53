/*
 * Shows a HIIT workout's work interval, rest interval and circuit count as three tappable labels,
 * and lets the user change each one with a number picker. The workout comes from the hosting
 * EditWorkoutActivity when there is one; otherwise it comes from the serialized argument, and the
 * labels stay read-only. Each picker result is written into the workout object. The labels are
 * then redrawn with updateView, and the activity is asked to refresh.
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
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.edit.EditWorkoutActivity;

public class IntervalConfigFragment extends Fragment {
    /**
     * Argument key for the serialized workout used when the host is not an EditWorkoutActivity;
     * RepeatConfigFragment reads its argument under the same key.
     */
    public static final String WORKOUT = "workout";

    WidgetValueLabel workInput;
    WidgetValueLabel restInput;
    WidgetValueLabel repeatInput;
    /**
     * Edits go straight into the object that getWorkout returned, so the activity sees them when
     * it refreshes.
     */
    HIITWorkout workout;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.fragment_interval_config, container, false);

        workout = null;
        if(getActivity() instanceof EditWorkoutActivity) {
            EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();

            // The cast requires the activity's workout to be a HIITWorkout; any other type throws
            // ClassCastException here.
            workout = (HIITWorkout) activity.getWorkout();
        }
        else {
            // Outside the editor, the fragment must be given an arguments bundle holding a
            // HIITWorkout under WORKOUT.
            workout = (HIITWorkout) getArguments().getSerializable(WORKOUT);
        }

        workInput = (WidgetValueLabel) contentView.findViewById(R.id.workInput);
        workInput.setClickable(true);
        workInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWorkInterval();
            }
        });

        restInput = (WidgetValueLabel) contentView.findViewById(R.id.restInput);
        restInput.setClickable(true);
        restInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editRestInterval();
            }
        });

        repeatInput = (WidgetValueLabel) contentView.findViewById(R.id.repeatInput);
        repeatInput.setClickable(true);
        repeatInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editRepeat();
            }
        });

        // Labels are filled once here; after that, only the value setters below redraw them.
        updateView();

        return contentView;
    }

    protected void updateView() {
        // Concatenating with an empty string gives the decimal text of the number, so 20 is shown
        // as "20".
        workInput.setValue(""+workout.getWorkInterval());
        restInput.setValue(""+workout.getRestInterval());
        repeatInput.setValue(""+workout.getCircuitCount());
    }

    protected boolean isEditable() {
        // Being hosted by EditWorkoutActivity is the only thing that makes the values editable.
        return getActivity() instanceof EditWorkoutActivity;
    }

    protected void editWorkInterval() {
        if(! isEditable()) return;

        // The picker starts at the current value and is limited to 1 through 90; the chosen number
        // is passed on to setWorkIntervalValue.
        Pickers.pickNumber(getActivity(), R.string.work_time, workout.getWorkInterval(), 1, 90, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                setWorkIntervalValue(number);
            }
        });
    }

    protected void setWorkIntervalValue(int workInterval) {
        // The cast holds because editWorkInterval returns early unless the activity is an
        // EditWorkoutActivity.
        EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();
        workout.setWorkInterval(workInterval);
        // The model is changed first, then these labels, then the activity's own display, so every
        // view reads the new value.
        updateView();
        activity.refreshView();
    }

    protected void editRestInterval() {
        if(! isEditable()) return;

        // The rest time uses the same 1 to 90 range as the work time.
        Pickers.pickNumber(getActivity(), R.string.rest_time, workout.getRestInterval(), 1, 90, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                setRestIntervalValue(number);
            }
        });
    }

    protected void setRestIntervalValue(int restInterval) {
        EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();
        workout.setRestInterval(restInterval);
        updateView();
        activity.refreshView();
    }

    protected void editRepeat() {
        if(! isEditable()) return;

        // The circuit count is limited to 1 through 30.
        Pickers.pickNumber(getActivity(), R.string.repeat_count, workout.getCircuitCount(), 1, 30, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                setRepeatValue(number);
            }
        });
    }

    protected void setRepeatValue(int repeat) {
        EditWorkoutActivity activity = (EditWorkoutActivity)getActivity();
        // Same order as the interval setters: model first, then this fragment's labels, then the
        // activity.
        workout.setCircuitCount(repeat);
        updateView();
        activity.refreshView();
    }
}
