/*
 * Wraps a Countdown with pause and resume and passes its ticks to a TimerListener. The running
 * flag makes start do nothing while a countdown is active. The last ticked seconds are kept so
 * that resume can start a fresh Countdown from there.
 */
package net.jalvavo.tta.core.utils.timer;

public class TTACountdownTimer implements CountdownListener
{
    Countdown countdown;
    final TimerListener listener;
    private volatile boolean running = false;
    private int secondsRemaining;

    public TTACountdownTimer(TimerListener listener)
    {
        this.listener = listener;
    }
    
    public void start(Time time) 
    {
        start(time.inSeconds());
    }

    private void start(int seconds)
    {
        if (!running)
        {
            running = true;
            countdown = new Countdown(seconds, this);
            countdown.start();
        }
    }

    @Override
    public void onFinish()
    {
        listener.timerTick(0);
        countdown = null;
        // Cleared before timerFinished, so the listener can start a new countdown from inside that
        // callback.
        running = false;
        listener.timerFinished();
    }

    @Override
    public void onTick(int secondsRemaining)
    {
        this.secondsRemaining = secondsRemaining;
        listener.timerTick(secondsRemaining);
    }

    public void cancel()
    {
        if (running)
        {
            countdown.cancel();
            countdown = null;
            running = false;
        }
    }

    public void pause()
    {
        cancel();
    }

    public void resume()
    {
        // Before any tick has arrived, this restarts with 0 seconds.
        start(secondsRemaining);
    }

}
