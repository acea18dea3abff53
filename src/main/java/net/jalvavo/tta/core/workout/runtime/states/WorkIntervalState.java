/*
 * Counts down one exercise's work interval, playing the work cue on entry, speaking the last three
 * seconds and moving the circuit to its next state at zero. The remaining seconds can be saved to
 * and restored from a Bundle.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import android.os.Bundle;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class WorkIntervalState extends CircuitState {

    Time duration;
    Time remainingTime;

    public WorkIntervalState(Exercise exercise, Time duration) {
        this.duration = new Time(); this.duration.setTime(duration);
        this.remainingTime = new Time(); this.remainingTime.setTime(duration);
        setExercise(exercise);
    }

    @Override
    public void exitState(Time elapsedTime, CircuitExecution circuitExecution, ExecuteWorkoutActivity executeWorkoutActivity) {

    }

    @Override
    public void enterState(Time elapsedTime, CircuitExecution circuitExecution, ExecuteWorkoutActivity executeWorkoutActivity) {
        circuitExecution.soundPlayer.playWork(exercise.getLabel());
        // Zero means a finished or fresh interval, so the full duration restarts; a nonzero value,
        // such as one restored from a Bundle, resumes.
        if (remainingTime.inSeconds() == 0) {
            remainingTime.setTime(duration);
        }
        executeWorkoutActivity.setNextExercise(exercise, "" + remainingTime.format());
        executeWorkoutActivity.setNextEnabled(false);
    }

    @Override
    public void updateState(Time elapsedTime, CircuitExecution circuitExecution, ExecuteWorkoutActivity executeWorkoutActivity) {
        // Each update takes off one second: from 5 s the updates leave 4, 3, 2, 1, speaking 3, 2
        // and 1, then 0 advances the state.
        remainingTime.add(-1);
        executeWorkoutActivity.setExerciseTime("" + remainingTime.format());
        int remaining = remainingTime.inSeconds();
        if (remaining == 0) {
            circuitExecution.nextState();
        } else if (remaining <= 3) {
            circuitExecution.soundPlayer.speak("" + remaining);
        }
    }

    @Override
    public void storeStatus(Bundle outState) {
        outState.putInt("remaining_time", remainingTime.inSeconds());
    }

    @Override
    public void restoreStatus(Bundle savedStatus) {
        // Uses the same key as storeStatus; a missing key reads as 0, which makes enterState
        // restart the full duration.
        int ts = savedStatus.getInt("remaining_time");
        remainingTime.fromSeconds(ts);
    }
}
