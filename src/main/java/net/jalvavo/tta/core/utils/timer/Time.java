package net.jalvavo.tta.core.utils.timer;

import java.io.Serializable;
import java.util.Locale;

/**
 * A mutable duration in minutes and seconds, with no hours: minutes may exceed 59. Any negative
 * part makes it invalid, e.g. (-1, -1) for "no total time".
 */
public class Time implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * What format() writes for a time that is not valid; fromString reads it back as (-1, -1).
     */
    private static final String INVALID_TEXT = "--:--";

    private int minutes;
    private int seconds;

    public Time() {
        this(0, 0);
    }

    public Time(int minutes, int seconds) {
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Copies the other time's value; the two stay independent afterwards.
     */
    public void setTime(Time time) {
        this.minutes = time.minutes;
        this.seconds = time.seconds;
    }

    public int inSeconds() {
        return minutes * 60 + seconds;
    }

    /**
     * Normalises, so seconds stay within 0-59. A negative count stays negative and so not valid.
     */
    public void fromSeconds(int totalSeconds) {
        minutes = totalSeconds / 60;
        seconds = totalSeconds % 60;
    }

    /**
     * Adds a signed number of seconds, e.g. add(-1) on 1:00 gives 0:59.
     */
    public void add(int seconds) {
        fromSeconds(inSeconds() + seconds);
    }

    public void add(Time time) {
        add(time.inSeconds());
    }

    public boolean isValid() {
        return minutes >= 0 && seconds >= 0;
    }

    /**
     * "mm:ss", e.g. 1 minute 5 seconds gives "01:05"; a time that is not valid gives "--:--".
     */
    public String format() {
        if (!isValid()) {
            return INVALID_TEXT;
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Reads what format() writes.
     */
    public static Time fromString(String text) {
        if (INVALID_TEXT.equals(text)) {
            return new Time(-1, -1);
        }
        String[] parts = text.trim().split(":");
        return new Time(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
}
