package net.jalvavo.tta.core.stats.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/***
 * Keeps stats for rounds (repeats) of a workout
 * All entries need to be added and updated via addEntry
 */
public class RoundCountWorkoutStats extends WorkoutStats {
    /**
     * Entries reach this list only through addEntry, so any change to it also marks it for
     * re-sorting.
     */
    private final List<RoundsStatsEntry> roundsStatsEntries = new ArrayList<>();
    /**
     * Sorting waits until a reader asks for the entries, so a series of adds costs one sort.
     */
    private boolean needsSort = false;

    /**
     * Entries dated after `today` are dropped without notice.
     */
    public void addEntry(GregorianCalendar date, double result) {
        if (today.compareTo(date) >= 0) {
            updateLastPerformedDate(date);
            RoundsStatsEntry entry = new RoundsStatsEntry(date, result);
            roundsStatsEntries.add(entry);
            needsSort = true;
        }
    }

    private void checkSorted() {
        if (needsSort) {
            Collections.sort(roundsStatsEntries);
            needsSort = false;
        }
    }

    /**
     * Returns the live list, sorted. Adding to it directly skips the needsSort flag.
     */
    public List<RoundsStatsEntry> getRoundsStatsEntries() {
        checkSorted();
        return roundsStatsEntries;
    }

    /**
     * @return the amount of improvement in the most recent performance of the stat, in tenths of a round.
     */
    @Override
    public int isGrowing() {
        // Compares the two latest entries. Fewer than two entries gives 0. Example: 12.5 then 11.0
        // gives -15.
        checkSorted();

        int val = 0;
        int last = roundsStatsEntries.size() - 1;
        if(roundsStatsEntries.size() > 1) {
            double current = roundsStatsEntries.get(last).getValue();
            double previous = roundsStatsEntries.get(last - 1).getValue();
            val = (int) Math.round((current - previous) * 10.0);
        }
        return val;
    }

    /**
     * Throws IndexOutOfBoundsException when no entry has been added.
     */
    @Override
    public CharSequence getLastResult() {
        checkSorted();
        int last = roundsStatsEntries.size() - 1;
        return "" + roundsStatsEntries.get(last).getValue();
    }
}
