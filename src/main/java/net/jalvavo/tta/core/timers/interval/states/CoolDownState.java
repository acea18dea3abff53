/*
 * A timed interval state that adds nothing to its base ITState.
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;

public class CoolDownState extends ITState {

    public CoolDownState(Time time) {
        super(time);
    }
}
