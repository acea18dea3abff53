/*
 * Fills the inherited workout list with the user's own workouts on every resume. It reads them
 * from UserWorkoutsDataSource, opening and closing the source around the read, and passes each tap
 * by row position to the inherited clickedOnItem.
 */
package net.jalvavo.tta.core.workout.browse;

import android.view.View;
import android.widget.AdapterView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;

public class CustomWorkoutsFragment extends WorkoutListFragment {
	public CustomWorkoutsFragment() {
		super();
	}

	public int getLabel() {
		return R.string.custom_circuits;
	}

	@Override
	public void onResume() {
		super.onResume();

		UserWorkoutsDataSource dbHelper = new UserWorkoutsDataSource(getActivity());

		dbHelper.open();
		workouts = dbHelper.getWorkouts();
		dbHelper.close();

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
