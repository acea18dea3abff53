/*
 * Runs a workout as an ordered list of timed states. start enters the first state, and each
 * timerFinished callback advances to the next. On every entry the listener gets the state's
 * runtime class and the state, and then the countdown restarts with that state's time. Ticks pass
 * straight through to the listener.
 */
package net.jalvavo.tta.core.timers.interval.states;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalvavo.tta.core.utils.timer.TTACountdownTimer;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.utils.timer.TimerListener;

public class IntervalTimer implements TimerListener {

    private final WorkoutListener listener;
    private final TTACountdownTimer countdownTimer;
    /**
     * This is a private copy, so changing the caller's list after construction neither alters the
     * sequence nor breaks the iterator.
     */
    private final List<ITState> states = new ArrayList<>();
    private final Iterator<ITState> statesIterator;
    private ITState currentState;

    public IntervalTimer(List<ITState> states, WorkoutListener listener) {
        this.listener = listener;
        // Passing this as the TimerListener routes the countdown's callbacks back into
        // timerFinished and timerTick.
        countdownTimer = new TTACountdownTimer(this);
        this.states.addAll(states);
        statesIterator = this.states.iterator();
    }

    public void pause() {
        countdownTimer.pause();
    }

    public void resume() {
        countdownTimer.resume();
    }

    /**
     * Each call advances the iterator, so a second call would skip a state. With an empty list,
     * this reports workoutFinished at once.
     */
    public void start() {
        nextState();
    }

    @Override
    public void timerFinished() {
        nextState();
    }

    private void nextState() {
        if (statesIterator.hasNext()) {
            currentState = statesIterator.next();
            listener.stateChanged(currentState.getClass(), currentState);
            Time time = currentState.getTimerValue();
            countdownTimer.start(time);
        } else {
            // Once the iterator is exhausted, each further call reports workoutFinished again.
            listener.workoutFinished();
        }
    }

    @Override
    public void timerTick(int seconds) {
        listener.timerTick(seconds);
    }
}
