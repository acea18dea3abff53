/*
 * An ITState subtype marking warm-up time, carrying only its duration.
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;

public class WarmupState extends ITState {

    public WarmupState(Time time) {
        super(time);
    }
}
