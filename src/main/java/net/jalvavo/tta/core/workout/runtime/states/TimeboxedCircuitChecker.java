/*
 * Ends a circuit once the current time reaches a fixed stop time, ignoring circuit counts, and
 * reports progress to the activity as the share of that time already used.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class TimeboxedCircuitChecker implements CircuitTerminationChecker {

    private final Time stopTime = new Time();

    public TimeboxedCircuitChecker(Time stopTime) {
        this.stopTime.setTime(stopTime);
    }

    @Override
    public boolean isFinished(Time currentTime) {
        //return true if time has expired
        return (currentTime.inSeconds()>= stopTime.inSeconds());
    }

    @Override
    public boolean isFinished(int circuitCount) {
        // A timeboxed circuit never ends by count, so only the time check can finish it.
        return false;
    }

    @Override
    public void updateCircuitProgress(double circuitValue, ExecuteWorkoutActivity executeWorkoutActivity) {
    }
    @Override
    public void updateCircuitProgress(Time currentTime, ExecuteWorkoutActivity executeWorkoutActivity) {
        // Multiplying by 100. makes the division floating-point: 30 s of a 120 s stop time gives
        // 25.0.
        double percent = currentTime.inSeconds() * 100. / stopTime.inSeconds() * 1.;
        executeWorkoutActivity.setWorkoutProgress(percent);
    }

}
