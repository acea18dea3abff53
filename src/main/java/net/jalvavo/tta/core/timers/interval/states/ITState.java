/*
 * Base state for the interval timer. It holds a fixed countdown Time and an optional Exercise,
 * which stays null until setExercise is called.
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.Exercise;

public class ITState {

    private final Time time;
    private Exercise exercise;

    public ITState(Time time) {
        this.time = time;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public Time getTimerValue() {
        return time;
    }
}
