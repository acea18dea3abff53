/*
 * Fills the workouts pager with one tab fragment per category and passes the mode to each fragment
 * through its arguments. The constructor uses builtInOnly. In that layout, mode 1 puts a
 * custom-workouts tab first, then comes a WorkoutListFragment for each WorkoutType in enum order,
 * then a KBWorkoutsFragment tab. allInOne builds an alternative layout: an all-workouts tab plus
 * either a custom or an editable-list tab.
 */
package net.jalvavo.tta.core.workout.browse;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.list.EnhancedPagerAdapter;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.edit.list.EditableWorkoutListFragment;

public class WorkoutsPagerAdapter extends EnhancedPagerAdapter {
    public WorkoutsPagerAdapter(Activity parent, FragmentManager fm, int currentMode) {
        super(parent, fm);
        builtInOnly(currentMode);
    }

    private void builtInOnly(int currentMode) {
        if (currentMode == 1) {
            CustomWorkoutsFragment custom = new CustomWorkoutsFragment();
            Bundle args = new Bundle();
            args.putInt("Mode", currentMode);
            custom.setArguments(args);
            addFragment(custom, custom.getLabel());
        }
        for (WorkoutType type : WorkoutType.values()) {
            WorkoutListFragment fragment = new WorkoutListFragment();
            // setType must come before getLabel on the next lines, because the fragment reads its
            // arguments only in onResume. The type is also stored by name so that onResume can
            // rebuild it with valueOf.
            fragment.setType(type);
            Bundle args = new Bundle();
            args.putString("Type", type.name());
            args.putInt("Mode", currentMode);
            fragment.setArguments(args);
            addFragment(fragment, fragment.getLabel());
        }
        KBWorkoutsFragment kb = new KBWorkoutsFragment();
        Bundle args = new Bundle();
        args.putInt("Mode", currentMode);
        kb.setArguments(args);
        addFragment(kb, kb.getLabel());
    }

    private void allInOne(int currentMode) {
        AllWorkoutListFragment allWorkouts = new AllWorkoutListFragment();
        Bundle allWorkoutsArgs = new Bundle();
        allWorkoutsArgs.putInt("Mode", currentMode);
        allWorkouts.setArguments(allWorkoutsArgs);
        addFragment(allWorkouts, allWorkouts.getLabel());
        // Mode 1 adds CustomWorkoutsFragment; any other mode adds EditableWorkoutListFragment,
        // labelled with the custom_circuits string instead of its own getLabel.
        if (currentMode == 1) {
            CustomWorkoutsFragment custom = new CustomWorkoutsFragment();
            Bundle args = new Bundle();
            args.putInt("Mode", currentMode);
            custom.setArguments(args);
            addFragment(custom, custom.getLabel());
        } else {
            EditableWorkoutListFragment editableWorkoutListFragment = new EditableWorkoutListFragment();
            Bundle args = new Bundle();
            args.putInt("Mode", currentMode);
            editableWorkoutListFragment.setArguments(args);
            addFragment(editableWorkoutListFragment, R.string.custom_circuits);
        }
    }
}
