/*
 * A rest state subtype, told apart from plain rest through getClass().
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;

public class PrepareIntervalState extends RestIntervalState {


    public PrepareIntervalState(Time time) {
        super(time);
    }
}
