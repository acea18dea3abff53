/*
 * A work-period state that can also carry remaining round and interval counts.
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;

public class WorkIntervalState extends ITState {

    int interval;
    int round;

    /**
     * This constructor leaves round and interval at 0.
     */
    public WorkIntervalState(Time time) {
        super(time);
    }

    /**
     * Callers pass remaining rounds first and remaining intervals second.
     */
    public WorkIntervalState(Time workTime, int remainingRounds, int remainingIntervals) {
        this(workTime);
        this.interval = remainingIntervals;
        this.round = remainingRounds;
    }


    public int getInterval() {
        return interval;
    }

    public int getRound() {
        return round;
    }
}
