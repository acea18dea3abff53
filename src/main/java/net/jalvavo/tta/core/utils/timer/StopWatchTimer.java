/*
 * Counts up once per second on a single-thread scheduled executor and hands each new value to a
 * listener on the Handler's thread. run and setTime lock the instance while touching the shared
 * Time. pause shuts the executor down, and resume builds a fresh one that continues from the
 * stored value.
 */
package net.jalvavo.tta.core.utils.timer;

import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StopWatchTimer implements Runnable
{

    ScheduledExecutorService executor;
    Time time = new Time();
    StopWatchListener listener;

    /**
     * Bound to the Looper of the thread that builds this object, which is where timerTick runs.
     */
    private final Handler handler = new Handler();

    public StopWatchTimer(StopWatchListener listener)
    {
        this.listener = listener;
    }

    public void start()
    {
        // start() counts from zero minutes and zero seconds.
        time.setMinutes(0);
        time.setSeconds(0);
        start(time);
    }

    public void stop()
    {
        if (executor != null)
        {
            executor.shutdown();
        }
    }

    @Override
    public synchronized void run() 
    {
        // Runs on the executor thread; the listener gets a copy, which later ticks leave alone.
        time.add(1);
        final Time tick = new Time();
        tick.setTime(time);
        handler.post(new Runnable() {
            public void run()
            {
                listener.timerTick(tick);
            }
        });
    }

    public void pause()
    {
        executor.shutdown();
    }

    public void resume()
    {
        executor = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0 the first run, and its add(1), happens at once.
        executor.scheduleAtFixedRate(this, 0, 1, TimeUnit.SECONDS);
    }

    public void start(Time startTime)
    {
        time.setTime(startTime);
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(this, 0, 1, TimeUnit.SECONDS);
    }

    public synchronized void setTime(Time currentTime)
    {
        time.setTime(currentTime);
    }

}
