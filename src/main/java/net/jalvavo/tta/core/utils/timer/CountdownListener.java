/*
 * Callback for a countdown: remaining whole seconds per tick, then finish.
 */
package net.jalvavo.tta.core.utils.timer;

public interface CountdownListener 
{
    void onTick(int seconds);
    void onFinish();
}
