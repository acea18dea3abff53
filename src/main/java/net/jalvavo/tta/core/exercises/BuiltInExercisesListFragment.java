/*
 * Builds a list of built-in exercises grouped under section titles, and opens the exercise viewer
 * for a tapped row. The adapter, given this fragment, supplies both section rows and exercise
 * rows. A click is filtered by view type, so only exercise rows are cast and launched. Each launch
 * passes the exercise id and the built-in storage name as extras, which the viewer reads back.
 */
package net.jalvavo.tta.core.exercises;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.list.ListWithSectionAdapter;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.Storage;

/**
 * The built-in exercises by section; tapping an exercise opens the viewer.
 */
public class BuiltInExercisesListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.workout_list, container, false);
		final BuiltInExercisesListAdapter adapter = new BuiltInExercisesListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Section titles open nothing.
				if (adapter.getItemViewType(position) != ListWithSectionAdapter.TYPE_SEPARATOR) {
					Exercise exercise = (Exercise) adapter.getItem(position);
					Intent intent = new Intent(getActivity(), ViewExerciseActivity.class);
					intent.putExtra(Exercise.EXTRA_ID, exercise.getId());
					// The storage travels as its enum name, and the viewer turns it back with
					// Storage.valueOf.
					intent.putExtra(Exercise.EXTRA_STORAGE, Storage.BuiltinDB.name());
					startActivity(intent);
				}
			}
		});
		return list;
	}
}
