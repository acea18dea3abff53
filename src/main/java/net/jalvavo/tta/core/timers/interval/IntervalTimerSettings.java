/*
 * Serializable set of interval-workout parameters that the settings fragment passes to the timer
 * activity as an intent extra. Durations are held in final Time objects that the setters overwrite
 * in place. The total duration and the ordered state list are derived on demand from the current
 * values.
 */
package net.jalvavo.tta.core.timers.interval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalvavo.tta.core.timers.interval.states.CoolDownState;
import net.jalvavo.tta.core.timers.interval.states.ITState;
import net.jalvavo.tta.core.timers.interval.states.RestIntervalState;
import net.jalvavo.tta.core.timers.interval.states.RoundTransitionState;
import net.jalvavo.tta.core.timers.interval.states.WarmupState;
import net.jalvavo.tta.core.timers.interval.states.WorkIntervalState;
import net.jalvavo.tta.core.utils.timer.Time;

public class IntervalTimerSettings implements Serializable {

    public static final String ID = "IntervalTimerSettings";

    private static final long serialVersionUID = -2386209206535352361L;

    /**
     * Scratch value that every getTotalWorkoutTime call resets and refills, so each caller
     * receives the same object.
     */
    private final Time totalWorkoutTime = new Time(0, 0);
    private final Time warmup = new Time(0, 5);
    private final Time coolDown = new Time(0, 0);
    private final Time workTime = new Time(0, 20);
    private final Time restTime = new Time(0, 10);
    private int intervals = 8;
    private int rounds = 1;
    private final Time roundRest = new Time(0, 30);

    public Time getWarmup() {
        return warmup;
    }

    public void setWarmup(Time warmup) {
        this.warmup.setTime(warmup);
    }

    public Time getCoolDown() {
        return coolDown;
    }

    public void setCoolDown(Time coolDown) {
        this.coolDown.setTime(coolDown);
    }

    public Time getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Time workTime) {
        this.workTime.setTime(workTime);
    }

    public Time getRestTime() {
        return restTime;
    }

    public void setRestTime(Time restTime) {
        this.restTime.setTime(restTime);
    }

    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public Time getRoundRest() {
        return roundRest;
    }

    public void setRoundRest(Time roundRest) {
        this.roundRest.setTime(roundRest);
    }

    /**
     * Round rest counts rounds-1 times and interval rest counts intervals-1 times per round. For
     * example, 5 s warm-up, 2 rounds, 3 intervals of 20 s work and 10 s rest, and a 30 s round
     * rest give 5 + 30 + 2*(60 + 20) = 195 seconds.
     */
    public Time getTotalWorkoutTime() {

        totalWorkoutTime.setMinutes(0);
        totalWorkoutTime.setSeconds(0);

        totalWorkoutTime.add(warmup);
        totalWorkoutTime.add(coolDown);

        // add round rest time
        totalWorkoutTime.add(roundRest.inSeconds() * (rounds - 1));

        // add interval/rest duration times the number of rounds
        int roundDuration = workTime.inSeconds() * intervals + restTime.inSeconds() * (intervals - 1);
        totalWorkoutTime.add(rounds * roundDuration);

        return totalWorkoutTime;
    }

    /**
     * Warm-up and cool-down are added only when longer than zero, but work, rest and round-rest
     * states are added whatever their length. Each round alternates work and rest and ends on
     * work, and a round transition sits between rounds. The states receive these settings' own
     * Time objects.
     */
    public List<ITState> buildTimerStates() {
        List<ITState> states = new ArrayList<ITState>();

        if (warmup.inSeconds() > 0) {
            states.add(new WarmupState(warmup));
        }

        for (int round = 0; round < rounds; round++) {
            for (int interval = 0; interval < intervals; interval++) {
                // Round and interval indexes are zero-based; the activity treats interval 0 as the
                // start of a round.
                states.add(new WorkIntervalState(workTime, round, interval));
                if (interval < intervals - 1) {
                    states.add(new RestIntervalState(restTime));
                }
            }

            if (round < rounds - 1) {
                states.add(new RoundTransitionState(roundRest));
            }
        }

        if (coolDown.inSeconds() > 0) {
            states.add(new CoolDownState(coolDown));
        }
        return states;
    }
}
