/*
 * Receives AMRAPTimer's phase changes and every countdown tick.
 */
package net.jalvavo.tta.core.timers.amrap;

public interface AMRAPTimerListener
{
    void modeChanged(AMRAPTimer.AMRAPMode mode);
    void timerTick(int secondsRemaining);
}
