/*
 * Edits a workout's name, description and type-specific settings. A WorkoutSettingsPresenter built
 * from the intent's workout and its "CreateMode" flag supplies an editor fragment, which is placed
 * into the settings container. The save button copies the two text fields into the workout and
 * then calls the presenter's save. In create mode the title starts as the circuit string followed
 * by " #" and today's date as an integer.
 */
package net.jalvavo.tta.core.workout.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.edit.settings.AbstractWorkoutSettingsEditor;

public class EditWorkoutSettings extends TTAActivity {

	WorkoutSettingsPresenter presenter;
	AbstractWorkout workout;
	AbstractWorkoutSettingsEditor editor;

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_workout_settings);

		workout = (AbstractWorkout) getIntent().getSerializableExtra("Workout");
		boolean createMode = getIntent().getBooleanExtra("CreateMode", false);
		presenter = new WorkoutSettingsPresenter(this, workout, createMode);

		editor = presenter.createEditorFragment();

		((Button) findViewById(R.id.cancel)).setVisibility(View.GONE);
		Button saveButton = (Button) findViewById(R.id.ok);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});

		TextView title = (TextView) findViewById(R.id.workout_name);
		if (createMode) {
			String workoutString = getResources().getString(R.string.circuit);
			workoutString += " #" + CalendarUtil.dateToInt(CalendarUtil.today());
			title.setText(workoutString);
		} else {
			title.setText(workout.getLabel());
		}

		TextView description = (TextView) findViewById(R.id.workout_description);
		description.setText(workout.getDescription());

		// After recreation the fragment manager restores the fragment by itself. Adding it only
		// when there is no saved state avoids a second copy, and a null editor leaves the
		// container empty.
		if (savedInstanceState == null && editor != null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.workout_specific_settings, editor).commit();
		}
	}

	protected void save() {
		TextView title = (TextView) findViewById(R.id.workout_name);
		// Concatenating with "" turns the CharSequence into a String. Both fields are copied into
		// the workout before presenter.save runs.
		workout.setLabel("" + title.getText());
		TextView description = (TextView) findViewById(R.id.workout_description);
		workout.setDescription("" + description.getText());
		presenter.save();
	}
}
