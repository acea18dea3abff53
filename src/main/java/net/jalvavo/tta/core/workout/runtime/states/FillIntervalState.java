/*
 * Timed step that runs until a whole-minute boundary endMinute minutes ahead. It counts down once
 * per tick, speaks the last three seconds and calls nextState at zero.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import android.os.Bundle;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class FillIntervalState extends CircuitState {

	int endMinute;
	Time remainingTime = new Time();

	public FillIntervalState(Exercise exercise, int endMinute) {
		this.endMinute = endMinute;
		setExercise(exercise);
	}

	@Override
	public void exitState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
	}

	@Override
	public void enterState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
		exec.soundPlayer.playWork(exercise.getLabel());
    // Example: entered at 135 seconds with endMinute 1, and with getMinutes giving 2, (2 + 1) * 60
    // - 135 = 45 seconds remain.
    int remainingSeconds = (currentTime.getMinutes() + endMinute) * 60 - currentTime.inSeconds();
		remainingTime.fromSeconds(remainingSeconds);
		executeWorkoutActivity.setNextExercise(exercise, "" + remainingTime.format());
		executeWorkoutActivity.setNextEnabled(false);
	}

	@Override
	public void updateState(Time time, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
		remainingTime.add(-1);
		executeWorkoutActivity.setExerciseTime("" + remainingTime.format());

		int remainingSeconds = remainingTime.inSeconds();
		// Zero advances the circuit, and only 3, 2 and 1 are spoken, so nothing is spoken at zero.
		if (remainingSeconds == 0) {
			exec.nextState();
		} else if (remainingSeconds <= 3) {
			exec.soundPlayer.speak("" + remainingSeconds);
		}
	}

	@Override
	public void storeStatus(Bundle outState) {
		// Only the current state stores its values, so sharing this key with the rest state does
		// not clash.
		outState.putInt("remaining_time", remainingTime.inSeconds());
	}

	@Override
	public void restoreStatus(Bundle savedStatus) {
		int ts = savedStatus.getInt("remaining_time");
		remainingTime.fromSeconds(ts);
	}
}
