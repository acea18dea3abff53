/*
 * Shows and edits a HIITWorkout's exercise list. Every read goes to workout.getExercises(), and
 * every change edits that list in place and then calls notifyDataSetChanged so the list view
 * redraws. Rows use the exercisereps_listitem layout, with a CircuitContentListItem holder that
 * receives the editable flag.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class HIITContentListAdapter extends WorkoutContentListAdapter {

	private HIITWorkout workout;
	private final LayoutInflater layoutInflater;
	private final boolean editable;

	public HIITContentListAdapter(Activity activity, HIITWorkout workout,
			boolean editable) {
		super(activity);
		layoutInflater = LayoutInflater.from(activity);
		this.workout = workout;
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return workout.getExercises().size();
	}

	@Override
	public Object getItem(int position) {
		return workout.getExercises().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever items are moved or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircuitContentListItem workoutListItem;
		// A recycled row already carries its holder in its tag, so only new rows are inflated. The
		// position is set on every call because one holder is reused for different rows.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.exercisereps_listitem,
					null);
			workoutListItem = new CircuitContentListItem(this, convertView,
					editable);
			convertView.setTag(workoutListItem);
		} else {
			workoutListItem = (CircuitContentListItem) convertView.getTag();
		}
		workoutListItem.position = position;
		workoutListItem.updateView(workout.getExercises().get(position));
		return convertView;
	}

	@Override
	public void removeItem(Object item) {
		// Removes the first exercise equal to item. The int overload below removes by index
		// instead.
		workout.getExercises().remove(item);
		notifyDataSetChanged();
	}

	public void setWorkout(HIITWorkout workout) {
		this.workout = workout;
		notifyDataSetChanged();
	}

	@Override
	public void addNewItem(Exercise exercise) {
		workout.getExercises().add(exercise);
		notifyDataSetChanged();
	}

	public void removeItem(int which) {
		workout.getExercises().remove(which);
		notifyDataSetChanged();
	}

	@Override
	public void moveItem(int from, int to) {
		// The target index counts in the list after removal. For example, moving 0 to 2 in [A, B,
		// C] first gives [B, C], then [B, C, A].
		Exercise exercise = workout.getExercises().remove(from);
		workout.getExercises().add(to, exercise);
		notifyDataSetChanged();
	}

	@Override
	public WorkoutType getWorkoutType() {
		return workout.getWorkoutType();
	}
}
