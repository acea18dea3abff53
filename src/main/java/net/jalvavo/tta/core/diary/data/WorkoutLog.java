/*
 * Records one performance of a workout for the diary: the workout, a storage id, a date, an
 * optional result and a calorie figure. A result is set either as a time or as a number of rounds,
 * and each setter also switches performanceUnit. Readers use that unit to choose which of the two
 * values is meaningful. Calories are stored rather than computed on read, and
 * updateCaloriesExpense must be called with the user's weight to refresh them.
 */
package net.jalvavo.tta.core.diary.data;

import java.io.Serializable;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CaloriesEstimator;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class WorkoutLog implements Serializable {
	private static final long serialVersionUID = -1725313172465344781L;

	AbstractWorkout workout;
	/**
	 * -1 marks a log that has not been stored; DiaryEntry.addWorkoutLog matches logs on this
	 * value.
	 */
	int persistentId;
	Time timeResult = new Time();
	/**
	 * Stays -1 until setPerformedRounds runs, and is meaningful only when the unit is
	 * CircuitCount.
	 */
	double performedRounds = -1;
	PerformanceUnit performanceUnit = PerformanceUnit.None;
    GregorianCalendar date;
    private double caloriesBurnt;

    public WorkoutLog(AbstractWorkout workout, int persistentId) {
		this.workout = workout;
		this.persistentId = persistentId;
	}

    public WorkoutLog(AbstractWorkout workout) {
        this(workout, -1);
    }

	public AbstractWorkout getWorkout() {
		return workout;
	}

	public int getPersistentId() {
		return persistentId;
	}

	public void setPersistentId(int persistentId) {
		this.persistentId = persistentId;
	}

	public void setTimeResult(Time time) {
		// Also marks the log as timed, so DiaryEntry's time total reads this result instead of the
		// workout duration.
		timeResult.setTime(time);
		performanceUnit = PerformanceUnit.Time;
	}

	public Time getTimeResult() {
		return timeResult;
	}

	public void setPerformedRounds(double performedRounds) {
		this.performedRounds = performedRounds;
		performanceUnit = PerformanceUnit.CircuitCount;
	}

	public double getPerformedRounds() {
		return performedRounds;
	}

	public PerformanceUnit getPerformanceUnit() {
		return performanceUnit;
	}

    public void setDate(GregorianCalendar date) {
        // Stores a clone, so later changes to the caller's calendar do not shift this log's date.
        this.date = (GregorianCalendar)date.clone();
    }

    public GregorianCalendar getDate() {
        return date;
    }

    public boolean isToday() {
        return CalendarUtil.isToday(date);
    }

    public void setCaloriesBurnt(double caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public double getCaloriesBurnt() {
        return caloriesBurnt;
    }

    /**
     * For-time workouts combine the recorded time with the workout's MET value. Every other type
     * uses the workout's own estimate, and any recorded rounds play no part.
     */
    public void updateCaloriesExpense(double currentUserWeight) {
        if (workout.getWorkoutType() == WorkoutType.ForTime) {
            caloriesBurnt = CaloriesEstimator.estimate(workout.getMet(), currentUserWeight,
                            timeResult.inSeconds());
        } else {
            caloriesBurnt = workout.estimateCalories(currentUserWeight);
        }
    }
}
