/*
 * Decides when a circuit workout ends and reports its progress. Time checks run on every tick;
 * circuit-count checks run whenever the last exercise of a circuit is done.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public interface CircuitTerminationChecker {

	public boolean isFinished(Time currentTime);

	public void updateCircuitProgress(Time currentTime,
                                    ExecuteWorkoutActivity executeWorkoutActivity);

	public boolean isFinished(int circuitCount);

	public void updateCircuitProgress(double circuitValue,
                                    ExecuteWorkoutActivity executeWorkoutActivity);

}
