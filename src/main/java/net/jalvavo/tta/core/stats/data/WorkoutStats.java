/*
 * Base for per-workout statistics that tracks the latest recorded date and sorts stats with the
 * most recently performed first. today is fixed when the object is built, and dates after it are
 * rejected here and by the subclasses' addEntry.
 */
package net.jalvavo.tta.core.stats.data;

import java.io.Serializable;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;

public abstract class WorkoutStats implements Serializable, Comparable<WorkoutStats> {

    private AbstractWorkout workout;

    protected GregorianCalendar today = CalendarUtil.tomorrow();
    protected GregorianCalendar lastPerformedDate;

    public void setWorkout(AbstractWorkout workout) {
        this.workout = workout;
    }

    public AbstractWorkout getWorkout() {
        return workout;
    }

    /**
     * The first date is taken as given; later calls replace it only with a date that is later and
     * not past today.
     */
    protected void updateLastPerformedDate(GregorianCalendar date) {
        if(lastPerformedDate == null) {
            lastPerformedDate = date;
        } else if (lastPerformedDate.compareTo(date) < 0 && today.compareTo(date) >= 0) {
            lastPerformedDate = date;
        }
    }

    public GregorianCalendar getLastPerformedDate() {
        return lastPerformedDate;
    }

    @Override
    public int compareTo(WorkoutStats another) {
        // Operands are swapped to give newest-first order; both stats need a non-null
        // lastPerformedDate, which their first accepted entry sets.
        return another.lastPerformedDate.compareTo(lastPerformedDate);
    }

    public abstract int isGrowing();

    public abstract CharSequence getLastResult();

}
