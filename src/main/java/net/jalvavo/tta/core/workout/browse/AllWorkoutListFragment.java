/*
 * Shows every built-in workout in one sectioned list: a section per workout type in a fixed order,
 * then a kettlebell section, all read from BuiltInWorkoutsDb on each resume. A tap on a workout
 * either opens its details or returns it to the calling activity, depending on the "Mode"
 * argument; a workout that is not available runs GoProCommand instead.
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

public class AllWorkoutListFragment extends Fragment {
	
	@SuppressWarnings("all")
	protected ListView	list;
	/**
	 * A value of 0 opens the workout's details; any other value returns the pick as the activity
	 * result.
	 */
	@SuppressWarnings("all")
	protected int		currentMode;

	private AllWorkoutsListAdapter	adapter;

	public AllWorkoutListFragment() {
		super();
	}

	public int getLabel() {
		return R.string.builtin_circuit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.workout_list, container, false);

		list = (ListView) rootView.findViewById(R.id.workoutsList);
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// getArguments must be non-null here, so this fragment needs an arguments bundle.
		currentMode = getArguments().getInt("Mode", 0);

		// A new adapter is built on each resume, so the list picks up the database state every
		// time the screen returns.
		adapter = new AllWorkoutsListAdapter(getActivity());

		WorkoutType[] types = { WorkoutType.Tabata, WorkoutType.HIIT, WorkoutType.AMRAP, WorkoutType.ForTime,
				WorkoutType.EMOM };

		BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();

		db.openDb(getActivity());

		for (WorkoutType type : types) {
			// The section item is the type's text resource id;
			// AllWorkoutsListAdapter.updateSeparatorView casts it to Integer and passes it to
			// setText.
			adapter.addSection(type.getText());

			List<AbstractWorkout> workouts = db.getWorkouts(type);

			for (AbstractWorkout workout : workouts) {
				adapter.addItem(workout);
			}
		}

		List<AbstractWorkout> kbWorkouts = db.getKettlebellWorkouts();

		adapter.addSection(R.string.kb);

		for (AbstractWorkout workout : kbWorkouts) {
			adapter.addItem(workout);
		}

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				clickedOnItem(position);
			}
		});
	}

	protected void clickedOnItem(int position) {
		// view type 0 is a workout row, section titles are skipped
		if (adapter.getItemViewType(position) == 0) {
			AbstractWorkout selectedWorkout = (AbstractWorkout) adapter.getItem(position);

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
	}

	private void showWorkout(AbstractWorkout selectedWorkout) {
		Intent myIntent = new Intent(getActivity(), ViewWorkoutActivity.class);

		myIntent.putExtra("Source", selectedWorkout.getStorage().name());
		myIntent.putExtra("WorkoutId", selectedWorkout.getId());

		// The request is started from the hosting activity, so the result comes back to that
		// activity's onActivityResult, not to this fragment.
		getActivity().startActivityForResult(myIntent, 0);
	}

	/**
	 * Hands the workout's id and storage name back as an OK result and closes the activity.
	 */
	protected void selectWorkout(AbstractWorkout workout) {
		Intent resultIntent = new Intent();

		resultIntent.putExtra("WorkoutId", workout.getId());
		resultIntent.putExtra("WorkoutStorage", workout.getStorage().name());

		getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
	}
}
