/*
 * Formats seconds as two-digit minutes and seconds, e.g. "03:07", reusing one shared static Time.
 */
package net.jalvavo.tta.core.utils.timer;

public class TimeFormatter
{
    private final static Time time = new Time();
    
    public static String format(int seconds)
    {
        time.fromSeconds(seconds);
        return String.format("%02d:%02d", time.getMinutes(), time.getSeconds());
    }
}
