/*
 * Callback given the remaining seconds on each tick and a finish notice.
 */
package net.jalvavo.tta.core.utils.timer;

public interface TimerListener 
{
    void timerTick(int remainingSeconds);
    void timerFinished();
}
