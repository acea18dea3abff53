/*
 * Runs an AMRAP session as a sequence of phases, Warmup, Workout, CoolDown and then Finished, over
 * one shared TTACountdownTimer. Each phase start stores the mode, tells the listener and then
 * starts the countdown for that phase's duration from the settings. The countdown's timerFinished
 * callback moves on to the next phase, and its ticks pass straight through to the listener. start
 * must run before any countdown callback, since timerFinished switches on the mode that start
 * sets.
 */
package net.jalvavo.tta.core.timers.amrap;

import net.jalvavo.tta.core.utils.timer.TTACountdownTimer;
import net.jalvavo.tta.core.utils.timer.TimerListener;

public class AMRAPTimer implements TimerListener
{

    public enum AMRAPMode
    { Warmup, Workout, CoolDown, Finished }

    private final AMRAPTimerSettings settings;
    private AMRAPMode mode;
    private final TTACountdownTimer countdownTimer;
    private final AMRAPTimerListener timerListener;

    public AMRAPTimer(AMRAPTimerSettings settings, AMRAPTimerListener timerListener)
    {
        this.settings = settings;
        countdownTimer = new TTACountdownTimer(this);
        this.timerListener = timerListener;
    }

    public void start()
    {
        // A zero warmup goes straight to Workout, so the listener never receives Warmup.
        if (settings.getWarmup().inSeconds() != 0)
        {
            mode = AMRAPMode.Warmup;
            timerListener.modeChanged(mode);
            countdownTimer.start(settings.getWarmup());
        }
        else
        {
            startWorkout();
        }
    }

    private void startWorkout()
    {
        mode = AMRAPMode.Workout;
        timerListener.modeChanged(mode);
        countdownTimer.start(settings.getWorkTime());
    }

    private void startCoolDown()
    {
        mode = AMRAPMode.CoolDown;
        timerListener.modeChanged(mode);
        countdownTimer.start(settings.getCoolDown());
    }

    private void workoutFinished()
    {
        mode = AMRAPMode.Finished;
        timerListener.modeChanged(mode);
    }

    public void stop()
    {
        countdownTimer.cancel();
    }

    @Override
    public void timerFinished()
    {
        // Finished has no case, so a finish signal after the end changes nothing.
        switch (mode)
        {
            case Warmup:
                startWorkout();
                break;
            case Workout:
                startCoolDown();
                break;
            case CoolDown:
                workoutFinished();
                break;
        }
    }

    @Override
    public void timerTick(int secondsRemaining)
    {
        timerListener.timerTick(secondsRemaining);
    }

    public void pause()
    {
        countdownTimer.pause();
    }

    public void resume()
    {
        countdownTimer.resume();
    }
}
