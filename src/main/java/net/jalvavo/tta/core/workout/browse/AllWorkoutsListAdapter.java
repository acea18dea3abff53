/*
 * Supplies the row and section layouts for the sectioned list used by AllWorkoutListFragment.
 * Separators carry a string resource id shown as the title, and items are workouts drawn through a
 * non-editable WorkoutListItem.
 */
package net.jalvavo.tta.core.workout.browse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.list.ListWithSectionAdapter;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;

public class AllWorkoutsListAdapter extends ListWithSectionAdapter {
	WorkoutListItem	workoutListItem;

	public AllWorkoutsListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int getItemViewLayout() {
		return R.layout.workout_listitem;
	}

	@Override
	public int getSeparatorViewLayout() {
		return R.layout.list_section_title;
	}

	@Override
	public void updateSeparatorView(Object item, View view) {
		TextView textView = (TextView) view.findViewById(R.id.title);

		int type = (Integer) item;

		textView.setText(type);
	}

	@Override
	public void updateItemView(Object item, View view) {
		// A new WorkoutListItem is made for each bound row; the field keeps only the latest one.
		workoutListItem = new WorkoutListItem(getActivity(), view, false);

		workoutListItem.updateView((AbstractWorkout) item);
	}
}
