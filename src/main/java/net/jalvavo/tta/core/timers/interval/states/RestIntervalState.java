/*
 * An ITState subtype marking rest time, carrying only its duration.
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;

public class RestIntervalState extends ITState {


    public RestIntervalState(Time time) {
        super(time);
    }
}
