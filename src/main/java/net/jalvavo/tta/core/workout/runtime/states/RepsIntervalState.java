/*
 * Step where the user does a set number of repetitions with no countdown, e.g. "x 12" for 12 reps.
 * updateState does nothing, so this step never calls nextState itself; Next is enabled so that the
 * user can move on.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class RepsIntervalState extends CircuitState {

	int reps;

	public RepsIntervalState(Exercise exercise, int reps) {
		this.reps = reps;
		setExercise(exercise);
	}

	@Override
	public void exitState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
	}

	@Override
	public void enterState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
		exec.soundPlayer.playWork(exercise.getLabel());
		executeWorkoutActivity.setNextExercise(exercise, "x " + reps);

    executeWorkoutActivity.setNextEnabled(true);
	}

	@Override
	public void updateState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
	}

}
