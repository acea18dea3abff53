/*
 * Shows only the built-in kettlebell workouts: on every resume it opens BuiltInWorkoutsDb, stores
 * the result in the inherited workouts field and binds a fresh non-editable WorkoutListAdapter to
 * the inherited list, passing taps by position to clickedOnItem.
 */
package net.jalvavo.tta.core.workout.browse;

import android.view.View;
import android.widget.AdapterView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;

public class KBWorkoutsFragment extends WorkoutListFragment {
	public KBWorkoutsFragment() {
		super();
	}

	public int getLabel() {
		return R.string.kb;
	}

	@Override
	public void onResume() {
		super.onResume();

		BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();

		db.openDb(getActivity());
		workouts = db.getKettlebellWorkouts();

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
