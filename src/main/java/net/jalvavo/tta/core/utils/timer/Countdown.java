/*
 * Adapts Android's CountDownTimer to whole seconds: it runs for the given seconds, ticks once a
 * second, and forwards ticks and the finish to a CountdownListener.
 */
package net.jalvavo.tta.core.utils.timer;

import android.os.CountDownTimer;

public class Countdown extends CountDownTimer
{
    private final static int CountDownInterval = 1000;
    private final CountdownListener listener;
    
    public Countdown(int secondsRemaining, CountdownListener listener)
    {
        super(secondsRemaining * CountDownInterval, CountDownInterval);
        this.listener = listener;
    }
    
    @Override
    public void onFinish()
    {
        listener.onFinish();
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    {
        // Truncates, so 4999 ms left is reported as 4.
        final int seconds = (int)(millisUntilFinished / (double)CountDownInterval);
        listener.onTick(seconds);
    }
    
}
