/*
 * Feeds a ListView from a list of workouts, drawing each row through a WorkoutListItem that is
 * made once per inflated view and kept in the view's tag for reuse. The list passed in is kept by
 * reference, so addWorkout and remove change the caller's list too. Each change calls
 * notifyDataSetChanged so the rows are redrawn.
 */
package net.jalvavo.tta.core.workout.browse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;

public class WorkoutListAdapter extends BaseAdapter {
	List<AbstractWorkout>	workouts	= new ArrayList<AbstractWorkout>();

	Activity								activity;
	LayoutInflater			layoutInflater;
	boolean										editable;

	public WorkoutListAdapter(Activity activity, List<AbstractWorkout> workouts, boolean editable) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.workouts = workouts;
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return workouts.size();
	}

	@Override
	public Object getItem(int position) {
		return workouts.get(position);
	}

	public void addWorkout(AbstractWorkout workout) {
		workouts.add(workout);

		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkoutListItem workoutListItem = null;

		if (convertView == null) {
			// Only a new row is inflated; a recycled view reuses its tagged WorkoutListItem, whose
			// editable flag came from this adapter.
			convertView = layoutInflater.inflate(R.layout.workout_listitem, null);

			workoutListItem = new WorkoutListItem(activity, convertView, editable);
			convertView.setTag(workoutListItem);
		} else {
			workoutListItem = (WorkoutListItem) convertView.getTag();
		}

		workoutListItem.updateView(workouts.get(position));

		return convertView;
	}

	public void setContent(List<AbstractWorkout> workouts) {
		this.workouts = workouts;

		notifyDataSetChanged();
	}

	/**
	 * List.remove matches by equals and removes the first match. An absent workout leaves the list
	 * unchanged, but the view is still told to refresh.
	 */
	public void remove(AbstractWorkout selectedWorkout) {
		workouts.remove(selectedWorkout);

		notifyDataSetChanged();
	}
}
