/*
 * Lets the user set work and rest interval lengths by tapping two text views. Each tap opens
 * Pickers.pickTime seeded with the current Time. The picker's callback passes the chosen seconds
 * to a setter, which stores them and redraws the view. Callers load values with the setters and
 * read them back in seconds with the getters.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.TimePickerUpdater;
import net.jalvavo.tta.core.utils.timer.Time;

public class IntervalsEditor {

	Activity activity;
	TextView workTimeView, restTimeView;
	/**
	 * Both intervals stay fresh Time objects until a setter runs, so the pickers open with that
	 * fresh value until then.
	 */
	Time workInterval = new Time();
	Time restInterval = new Time();

	public IntervalsEditor(FragmentActivity activity, ViewGroup contentView) {
		this.activity = activity;
		workTimeView = (TextView) contentView.findViewById(R.id.workTime);
		workTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editWorkInterval();
			}
		});
		restTimeView = (TextView) contentView.findViewById(R.id.restTime);
		restTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editRestInterval();
			}
		});
	}

	protected void editWorkInterval() {
		Pickers.pickTime(activity, R.string.work_time, workInterval,
				new TimePickerUpdater() {
					public void update(Time time) {
						setWorkInterval(time.inSeconds());
					}
				});
	}

	protected void editRestInterval() {
		Pickers.pickTime(activity, R.string.rest_time, restInterval,
				new TimePickerUpdater() {
					public void update(Time time) {
						setRestInterval(time.inSeconds());
					}
				});
	}

	public void setWorkInterval(int workInterval) {
		// Stores the value first and then shows the stored Time's formatted text, so the view and
		// getWorkInterval read from the same object.
		this.workInterval.fromSeconds(workInterval);
		workTimeView.setText(this.workInterval.format());
	}

	public void setRestInterval(int restInterval) {
		this.restInterval.fromSeconds(restInterval);
		restTimeView.setText(this.restInterval.format());
	}

	public int getWorkInterval() {
		return workInterval.inSeconds();
	}

	public int getRestInterval() {
		return restInterval.inSeconds();
	}
}
