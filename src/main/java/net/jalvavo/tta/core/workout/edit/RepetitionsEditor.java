/*
 * Edits how many times a circuit repeats and how long to rest between repeats. Tapping the count
 * opens a number picker and tapping the rest opens a time picker. Each picker result goes through
 * a setter that stores the value and writes it to its text view. setRepeatRestVisible can hide the
 * rest row.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.NumberPickUpdater;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.TimePickerUpdater;
import net.jalvavo.tta.core.utils.timer.Time;

public class RepetitionsEditor {
	
	TextView repeatTimesInput;
	TextView repeatRestInput;
	ViewGroup repeatRestSection;
	Activity activity;
	Time interCircuitTime = new Time();
	/**
	 * Zero until setCircuitCount is called, and the number picker uses it as its starting value.
	 */
	int circuitCount;

	public RepetitionsEditor(Activity activity, ViewGroup contentView) {
		this.activity = activity;
		repeatTimesInput = (TextView) contentView.findViewById(R.id.repeatTimes);
		repeatRestInput = (TextView) contentView.findViewById(R.id.repeatRest);
		
		repeatTimesInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setRepeatTimesInput();
			}
		});

		repeatRestSection = (ViewGroup) contentView
				.findViewById(R.id.repeatRestSection);
		repeatRestInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editTime();
			}
		});
	}
	
	protected void editTime() {
		Pickers.pickTime(activity, R.string.rest_time, interCircuitTime, new TimePickerUpdater() {
			public void update(Time time) {
				setInterCircuitTime(time.inSeconds());
			}
		});
	}


	protected void setRepeatTimesInput() {
		// Opens the picker at the current count and passes bounds 1 and 30.
		Pickers.pickNumber(activity,R.string.repeat_count, circuitCount,1,30, new NumberPickUpdater() {
			
			@Override
			public void update(int number) {
				setCircuitCount(number);
			}
		});
		
	}
	public void setRepeatRestVisible(boolean visible) {
		// GONE, unlike INVISIBLE, makes the hidden section take up no space in the layout.
		repeatRestSection.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public void setCircuitCount(int circuitCount) {
		this.circuitCount = circuitCount;
		// Concatenating with "" turns the int into text, because setText(int) would be read as a
		// resource id.
		repeatTimesInput.setText(""+circuitCount);
	}
	
	public int getCircuitCount() {
		return circuitCount;
	}
	
	public void setInterCircuitTime(int seconds) {
		interCircuitTime.fromSeconds(seconds);
		repeatRestInput.setText(interCircuitTime.format());
	}
	
	public int getInterCircuitTime() {
		return interCircuitTime.inSeconds();
	}
}
