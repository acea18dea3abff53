/*
 * Serializable set of AMRAP phase durations plus a text field, filled in by the settings page and
 * passed to the timer screen as an intent extra under ID. Setters hand the new value to setTime on
 * the existing final Time fields rather than replacing those fields.
 */
package net.jalvavo.tta.core.timers.amrap;

import java.io.Serializable;

import net.jalvavo.tta.core.utils.timer.Time;

public class AMRAPTimerSettings implements Serializable
{
    public static final String ID = "AMRAP Settings";
    private static final long serialVersionUID = -4535751132150173511L;

    private final Time totalWorkoutTime = new Time(0, 0);
    private final Time warmup = new Time(2, 0);
    private final Time coolDown = new Time(2, 0);
    private final Time workTime = new Time(10, 0);
    private String wod = "";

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

    public Time getTotalWorkoutTime() {

        // The total is rebuilt from zero on every call and returned as the same shared instance;
        // for example, 1:00 + 2:00 + 10:00 gives 13:00.
        totalWorkoutTime.setMinutes(0);
        totalWorkoutTime.setSeconds(0);

        totalWorkoutTime.add(warmup);
        totalWorkoutTime.add(coolDown);
        totalWorkoutTime.add(workTime);

        return totalWorkoutTime;
    }

    public String getWod() {
        return wod;
    }

    public void setWod(String wod) {
        this.wod = wod;
    }
}
