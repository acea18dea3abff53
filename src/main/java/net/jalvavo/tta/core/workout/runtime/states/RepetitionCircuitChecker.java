/*
 * Ends the workout after a fixed number of circuits; elapsed time never ends it, and time progress
 * is ignored.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class RepetitionCircuitChecker implements CircuitTerminationChecker {
	private final int total;

	public RepetitionCircuitChecker(int total) {
		this.total = total;
	}

	@Override
	public boolean isFinished(Time currentTime) {
		return false;
	}

	@Override
	public void updateCircuitProgress(Time currentTime,
                                    ExecuteWorkoutActivity executeWorkoutActivity) {

	}

	@Override
	public boolean isFinished(int circuitCount) {
		// True once circuitCount, already counting the circuit just finished, reaches total.
		return circuitCount >= total;
	}

	@Override
	public void updateCircuitProgress(double circuitValue,
                                    ExecuteWorkoutActivity executeWorkoutActivity) {
		// Example: a total of 4 and a circuit value of 1.5 give 37.5 percent.
		double percent = circuitValue / total * 100.0;
		executeWorkoutActivity.setWorkoutProgress(percent);
	}

}
