/*
 * Shows the workouts of one workout type as a list and handles taps on them. onResume reads the
 * type and a mode from the fragment's arguments, loads that type's workouts from BuiltInWorkoutsDb
 * and binds them through WorkoutListAdapter. A tap goes to clickedOnItem, which looks the workout
 * up by position in the same list. In mode 0 the workout opens in ViewWorkoutActivity; in any
 * other mode it becomes the host activity's result and the activity finishes. A workout that is
 * not available starts GoProCommand instead.
 */
package net.jalvavo.tta.core.workout.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.menu.GoProCommand;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.edit.ViewWorkoutActivity;

/**
 * Fragment with a list of workouts of a single workout type
 */
public class WorkoutListFragment extends Fragment {
    protected WorkoutType type;
    protected List<AbstractWorkout> workouts;
    protected ListView list;
    /**
     * A value of 0 means browse and view; any other value means pick and return. It is read from
     * the "Mode" argument and defaults to 0.
     */
    protected int currentMode;

    public void setType(WorkoutType type) {
        this.type = type;
    }

    /**
     * Relies on setType having run first, as WorkoutsPagerAdapter does, because the arguments are
     * only read later in onResume.
     */
    public int getLabel() {
        return getCategory().getText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workout_list, container, false);
        list = view.findViewById(R.id.workoutsList);
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read and the workouts reloaded on every resume, so the list reflects
        // the database each time the fragment comes back.
        currentMode = getArguments().getInt("Mode", 0);
        String typeString = getArguments().getString("Type");
        // Without a "Type" argument nothing is loaded, so the list stays empty and has no click
        // listener.
        if (typeString != null) {
            type = WorkoutType.valueOf(typeString);
            list.setTag(type);
            BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
            db.openDb(getActivity());
            workouts = db.getWorkouts(type);
            WorkoutListAdapter adapter = new WorkoutListAdapter(getActivity(), workouts, false);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    clickedOnItem(position);
                }
            });
        }
    }

    protected void clickedOnItem(int position) {
        // Position indexes workouts directly, which matches the rows because the adapter was built
        // from this same list.
        AbstractWorkout selectedWorkout = workouts.get(position);
        if (selectedWorkout.isAvailable()) {
            if (currentMode == 0) {
                showWorkout(selectedWorkout);
            } else {
                selectWorkout(selectedWorkout);
            }
        } else {
            new GoProCommand().execute(getActivity());
        }
    }

    private void showWorkout(AbstractWorkout selectedWorkout) {
        Intent myIntent = new Intent(getActivity(), ViewWorkoutActivity.class);
        myIntent.putExtra("Source", selectedWorkout.getStorage().name());
        myIntent.putExtra("WorkoutId", selectedWorkout.getId());
        // Started from the host activity with request code 0, so the result is delivered to the
        // activity rather than to this fragment.
        getActivity().startActivityForResult(myIntent, 0);
    }

    protected void selectWorkout(AbstractWorkout workout) {
        final Intent intent = new Intent();
        intent.putExtra("WorkoutId", workout.getId());
        intent.putExtra("WorkoutStorage", workout.getStorage().name());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public WorkoutType getCategory() {
        return type;
    }
}
