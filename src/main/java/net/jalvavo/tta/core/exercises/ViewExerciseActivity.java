/*
 * Displays one exercise, identified by the id and storage name in the launching intent. Creation
 * reads those extras once and reveals the edit button only for the user database. Each resume
 * opens the matching database, loads the exercise, sets the title and hands the media viewer its
 * media. Pause stops any video, and edit passes the same id on to the editor.
 */
package net.jalvavo.tta.core.exercises;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.db.BuiltInExercisesDb;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;

/**
 * Shows an exercise's name and its video, photo or picture. A custom exercise can be edited from
 * here.
 */
public class ViewExerciseActivity extends TTAActivity {
	private ExerciseMediaViewer mediaViewer;
	private Storage storage;
	private long exerciseId;

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_exercise);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.md_back);
		ab.setDisplayHomeAsUpEnabled(true);

		mediaViewer = (ExerciseMediaViewer) findViewById(R.id.media);
		// Without the extra the id is 0.
		exerciseId = getIntent().getLongExtra(Exercise.EXTRA_ID, 0);
		// valueOf needs the exact enum name the sender wrote; a missing extra gives null, and
		// valueOf then throws.
		storage = Storage.valueOf(getIntent().getStringExtra(Exercise.EXTRA_STORAGE));
		if (storage == Storage.UserDB) {
			findViewById(R.id.edit).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a change made in the editor shows on return.
		Exercise exercise;
		if (storage == Storage.UserDB) {
			UserExercisesDb db = new UserExercisesDb();
			db.openDb(this);
			exercise = db.getExercise(exerciseId);
			db.close();
		} else {
			BuiltInExercisesDb db = new BuiltInExercisesDb();
			db.openDb(this);
			exercise = db.getExercise(exerciseId);
		}
		setTitle(exercise.getLabel());
		// A video is preferred, then a decoded bitmap, and only then the plain image.
		if (exercise.isVideoAvailable()) {
			mediaViewer.showVideo(exercise.getVideo());
		} else if (exercise.getImageBitmap() != null) {
			mediaViewer.showImage(exercise.getImageBitmap());
		} else {
			mediaViewer.showImage(exercise.getImage());
		}
	}

	@Override
	protected void onPause() {
		// Stopped before the base pause so playback does not go on behind the next screen.
		mediaViewer.stopVideo();
		super.onPause();
	}

	public void edit(View view) {
		Intent intent = new Intent(this, EditExerciseActivity.class);
		intent.putExtra(EditExerciseActivity.EXERCISE_ID, exerciseId);
		startActivity(intent);
	}
}
