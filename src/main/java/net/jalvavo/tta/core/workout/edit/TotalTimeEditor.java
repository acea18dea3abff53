/*
 * Shows a workout's total time and lets the user change it with a time picker seeded with the
 * current value. The picked Time goes to setTotalTime, which stores it and refreshes the text.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.TimePickerUpdater;
import net.jalvavo.tta.core.utils.timer.Time;

public class TotalTimeEditor {

	Activity activity;
	TextView workoutTimeView;
	Time workoutTime = new Time();

	public TotalTimeEditor(Activity activity, ViewGroup contentView) {
		this.activity = activity;
		workoutTimeView = (TextView) contentView
				.findViewById(R.id.workout_time);
		workoutTimeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editTime();
			}
		});
	}

	protected void editTime() {
		Pickers.pickTime(activity, R.string.total_circuit_time, workoutTime,
				new TimePickerUpdater() {
					public void update(Time time) {
						setTotalTime(time);
					}
				});
	}

	public void setTotalTime(Time totalDuration) {
		workoutTime.setTime(totalDuration);
		workoutTimeView.setText(workoutTime.format());
	}

	/**
	 * Returns the editor's own Time field, so a caller that changes it also changes what this
	 * editor holds and later shows in the picker.
	 */
	public Time getWorkoutTime() {
		return workoutTime;
	}
}
