/*
 * Lists the user's own exercises. Tapping one opens ViewExerciseActivity with its id and storage.
 * The add button starts EditExerciseActivity for a result. When that result is RESULT_OK and
 * carries an id, the saved exercise is loaded and added to the list. Every resume also reloads the
 * whole list from UserExercisesDb.
 */
package net.jalvavo.tta.core.exercises;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;

public class CustomExercicesListFragment extends Fragment{
	
	ListView activityList;
	CustomExerciseListAdapter listAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.fragment_list_view, container, false);
		activityList = (ListView) contentView.findViewById(R.id.dataList);
		listAdapter = new CustomExerciseListAdapter(getActivity());
		activityList.setAdapter(listAdapter);		
		activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					editExercise(position);
					
				}
			});
		FloatingActionButton b = (FloatingActionButton) contentView.findViewById(R.id.add_entry); 
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewExercise();
			}
		});
		return contentView;
	}

	protected void addNewExercise() {
		Intent intent = new Intent(getActivity(), EditExerciseActivity.class);
		// The request code is what onActivityResult matches below.
		startActivityForResult(intent, EditExerciseActivity.CREATE_MODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code given in addNewExercise.
		if (requestCode == EditExerciseActivity.CREATE_MODE) { //got result from edit exercise activity
			if (resultCode == TTAActivity.RESULT_OK) { //new exercise created
				// -1 stands for a missing id, and no item is added then.
				long id = data.getLongExtra(EditExerciseActivity.EXERCISE_ID,-1);
				if(id != -1){
					UserExercisesDb db = new UserExercisesDb();
					db.openDb(getActivity());
					
					Exercise ex = db.getExercise(id);
					listAdapter.addItem(ex);
					db.close();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume(){
		// Reloading on each resume brings in changes made in other screens.
		listAdapter.reload();
		super.onResume();
	}

	protected void editExercise(int position) {
		Exercise exercise = listAdapter.getItemAt(position);
		Intent myIntent = new Intent(getActivity(), ViewExerciseActivity.class);
		myIntent.putExtra(Exercise.EXTRA_ID,exercise.getId());
		// The storage is sent as the enum constant's name string.
		myIntent.putExtra(Exercise.EXTRA_STORAGE,exercise.getStorage().name());
		startActivity(myIntent);
		
	}

	
}
