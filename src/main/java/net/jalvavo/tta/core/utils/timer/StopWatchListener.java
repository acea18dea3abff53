/*
 * Callback that receives a Time value on each stopwatch tick.
 */
package net.jalvavo.tta.core.utils.timer;

public interface StopWatchListener
{

    void timerTick(Time time);

}
