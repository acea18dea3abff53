/*
 * A timed state whose duration is the round rest time it receives.
 */
package net.jalvavo.tta.core.timers.interval.states;

import net.jalvavo.tta.core.utils.timer.Time;

public class RoundTransitionState extends ITState {


    public RoundTransitionState(Time roundRest) {
        super(roundRest);
    }
}
