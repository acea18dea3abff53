/*
 * Lets the user build the exercise list of a workout. The workout arrives in the launching intent,
 * and unless the "CreateMode" extra is true it is replaced by the copy loaded from the database
 * under the same id. An adapter picked by workout type holds that workout and takes additions and
 * drag reorders, while a second list shows all exercises that can be added. The save button stores
 * the workout through UserWorkoutsDataSource and closes the screen, and an exercise created in
 * EditExerciseActivity is fetched by id and appended when that activity returns.
 */
package net.jalvavo.tta.core.workout.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ericharlow.DragNDrop.DragListener;
import com.ericharlow.DragNDrop.DragNDropListView;
import com.ericharlow.DragNDrop.DropListener;
import com.ericharlow.DragNDrop.RemoveListener;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.exercises.EditExerciseActivity;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;

public class EditWorkoutContent extends TTAActivity {

	DragNDropListView contentListView;
	ListView exercisesList;
	AbstractWorkout workout;
	AllExercisesListAdapter allExercisesListAdapter;
	WorkoutContentListAdapter contentListAdapter;

	@Override
	protected void doCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_edit_workout_content);
		// The drag-and-drop list reports drags to these listeners, and a drop becomes a moveItem
		// call on the content adapter.
		contentListView = (DragNDropListView) findViewById(R.id.content);
		contentListView.setDropListener(new DefaultDropListener());
		contentListView.setRemoveListener(new DefaultRemoveListener());
		contentListView.setDragListener(new DefaultDragListener());

		workout = (AbstractWorkout) getIntent().getSerializableExtra("Workout");
		boolean createMode = getIntent().getBooleanExtra("CreateMode", false);
		if (!createMode) {
			// reload the stored version of an existing workout
			long id = workout.getId();
			UserWorkoutsDataSource db = new UserWorkoutsDataSource(this);
			db.open();
			workout = db.getWorkout(id);
			db.close();
		}
		// Circuit types (AMRAP, EMOM, ForTime) get a CircuitContentListAdapter and interval types
		// (Tabata, HIIT) a HIITContentListAdapter. Each cast needs the workout object to be the
		// subclass matching its type. Both adapters are built with the editable flag set to true.
		switch (workout.getWorkoutType()) {
		case AMRAP:
		case EMOM:
		case ForTime:
			contentListAdapter = new CircuitContentListAdapter(this,
					(CircuitWorkout) workout, true);
			break;
		case Tabata:
		case HIIT:
			contentListAdapter = new HIITContentListAdapter(this,
					(HIITWorkout) workout, true);
			break;
		default:
			break;
		}
		contentListView.setAdapter(contentListAdapter);

		exercisesList = (ListView) findViewById(R.id.exercises);
		allExercisesListAdapter = new AllExercisesListAdapter(this);
		exercisesList.setAdapter(allExercisesListAdapter);

		((Button) findViewById(R.id.cancel)).setVisibility(View.GONE);
		Button saveButton = (Button) findViewById(R.id.ok);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	public void addExercise(Exercise exercise) {
		contentListAdapter.addNewItem(exercise);
	}

	public void moveItem(int from, int to) {
		contentListAdapter.moveItem(from, to);
	}

	protected void save() {
		// An empty exercise list is refused with a message and the screen stays open. Otherwise
		// the workout object that was given to the adapter is stored, and the activity finishes.
		if (contentListAdapter.getCount() == 0) {
			Toast.makeText(this, R.string.empty_circuit_error, 1000).show();
		} else {
			UserWorkoutsDataSource datasource = new UserWorkoutsDataSource(this);
			datasource.open();
			datasource.save(workout);
			datasource.close();
			finish();
		}
	}

	public void createExercise(View view) {
		Intent intent = new Intent(this, EditExerciseActivity.class);
		startActivityForResult(intent, EditExerciseActivity.CREATE_MODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is the one createExercise uses. An id of -1 means no exercise came back.
		if (requestCode == EditExerciseActivity.CREATE_MODE && resultCode == RESULT_OK) {
			long id = data.getLongExtra(EditExerciseActivity.EXERCISE_ID, -1);
			if (id != -1) {
				UserExercisesDb db = new UserExercisesDb();
				db.openDb(this);
				Exercise ex = db.getExercise(id);
				addExercise(ex);
				// Reloading the all-exercises adapter makes the new exercise show up in that list
				// too. The database is closed only after the lookup and the reload.
				allExercisesListAdapter.reloadDatabases();
				db.close();
			}
		}
	}

	class DefaultDropListener implements DropListener {
		@Override
		public void onDrop(int from, int to) {
			// The drop positions go straight to the adapter. For the HIIT adapter, `to` is read as
			// an index in the list after the dragged item has been taken out.
			moveItem(from, to);
		}
	}

	class DefaultRemoveListener implements RemoveListener {
		@Override
		public void onRemove(int which) {
		}
	}

	class DefaultDragListener implements DragListener {

		/**
		 * ARGB color painted behind a row while it is being dragged.
		 */
		int backgroundColor = 0xE050C0E9;
		/**
		 * Background color saved by onStartDrag and put back by onStopDrag, so each stop must
		 * follow its matching start.
		 */
		int defaultBackgroundColor;

		public void onDrag(int x, int y, ListView listView) {
		}

		public void onStartDrag(View itemView) {
			itemView.setVisibility(View.INVISIBLE);
			// The color is read before setBackgroundColor below. Swapping the two steps would save
			// the drag color and then restore it.
			defaultBackgroundColor = itemView.getDrawingCacheBackgroundColor();
			itemView.setBackgroundColor(backgroundColor);
			// findViewById returns null when the row has no such image view, so the image is
			// hidden only if it exists.
			ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
			if (iv != null)
				iv.setVisibility(View.INVISIBLE);
		}

		public void onStopDrag(View itemView) {
			// Undoes each change made by onStartDrag: visibility, background color, then the
			// image.
			itemView.setVisibility(View.VISIBLE);
			itemView.setBackgroundColor(defaultBackgroundColor);
			ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
			if (iv != null)
				iv.setVisibility(View.VISIBLE);
		}
	}
}
