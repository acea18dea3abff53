/*
 * Holds one dated time result; entries order by date alone, so a sorted list of them runs oldest
 * to newest.
 */
package net.jalvavo.tta.core.stats.data;

import java.io.Serializable;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.utils.timer.Time;

public class TimeStatsEntry implements Comparable<TimeStatsEntry>, Serializable {

    private final GregorianCalendar date;
    private final Time value;

    public TimeStatsEntry(GregorianCalendar date, Time value) {
        this.date = date;
        this.value = value;
    }

    public GregorianCalendar getDate() {
        return date;
    }

    public Time getValue() {
        return value;
    }

    @Override
    public int compareTo(TimeStatsEntry another) {
        // Equal dates give 0, and the stable Collections.sort keeps such entries in the order they
        // were added.
        return date.compareTo(another.date);
    }
}
