/*
 * The callbacks IntervalTimer uses to report state changes, ticks and the workout's end.
 */
package net.jalvavo.tta.core.timers.interval.states;

public interface WorkoutListener {

    public void workoutFinished();

    public void stateChanged(Class<? extends ITState> aClass, ITState itState);

    public void timerTick(int seconds);

}
