package net.jalvavo.tta.core.stats.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import net.jalvavo.tta.core.utils.timer.Time;

/***
 * Keeps stats for a workout for which the user records how long it took to perform.
 * All entries need to be added and updated via addEntry (to ensure they are properly sorted)
 */
public class TimedWorkoutStats extends WorkoutStats {
    /**
     * Set by addEntry and cleared by checkSorted, so sorting only happens when entries are read.
     */
    private boolean needsSort = false;

    private final List<TimeStatsEntry> timeStatsEntries = new ArrayList<>();

    /**
     * Entries dated after `today` are dropped. Accepted entries can also move the last performed
     * date forward.
     */
    public void addEntry(GregorianCalendar date, Time value) {
        if (today.compareTo(date) >= 0) {
            updateLastPerformedDate(date);
            TimeStatsEntry entry = new TimeStatsEntry(date, value);
            timeStatsEntries.add(entry);
            needsSort = true;
        }
    }

    /**
     * Returns the live list, sorted. Adding to it directly skips the needsSort flag.
     */
    public List<TimeStatsEntry> getTimeStatsEntries() {
        checkSorted();
        return timeStatsEntries;
    }

    private void checkSorted() {
        if (needsSort) {
            Collections.sort(timeStatsEntries);
            needsSort = false;
        }
    }

    /**
     * @return the amount of improvement in the most recent performance of the stat, in seconds saved.
     */
    @Override
    public int isGrowing() {
        // Positive means the latest run was faster. Example: 330 s then 310 s gives 20. Fewer than
        // two entries gives 0.
        checkSorted();

        int val = 0;
        int last = timeStatsEntries.size() - 1;
        if(timeStatsEntries.size() > 1) {
            Time previous = timeStatsEntries.get(last - 1).getValue();
            Time current = timeStatsEntries.get(last).getValue();
            val = (previous.inSeconds() - current.inSeconds());
        }
        return val;
    }

    /**
     * Throws IndexOutOfBoundsException when no entry has been added.
     */
    @Override
    public CharSequence getLastResult() {
        checkSorted();
        int last = timeStatsEntries.size() - 1;
        return timeStatsEntries.get(last).getValue().format();
    }
}
