package net.jalvavo.tta.core.stats.data;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * One rounds result, a fraction of rounds such as 5.5. Entries are ordered by date only.
 */
public class RoundsStatsEntry implements Comparable<RoundsStatsEntry>, Serializable {

    private final GregorianCalendar date;
    private final double value;

    public RoundsStatsEntry(GregorianCalendar date, double value) {
        this.date = date;
        this.value = value;
    }

    public GregorianCalendar getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    @Override
    public int compareTo(RoundsStatsEntry another) {
        return date.compareTo(another.date);
    }
}
