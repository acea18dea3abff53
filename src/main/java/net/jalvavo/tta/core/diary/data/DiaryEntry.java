/*
 * Holds one diary day: a date and an ordered list of workout logs, with totals for time and
 * calories computed over that list. addWorkoutLog inserts a log or replaces the one with the same
 * persistent id, keeping the replaced log's position. addWorkout instead wraps a bare workout in a
 * new log whose id is -1. getWorkouts returns the list itself, so the list adapter and the day
 * screen read and change the same instance.
 */
package net.jalvavo.tta.core.diary.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import net.jalvavo.tta.core.workout.data.AbstractWorkout;

public class DiaryEntry implements Serializable {
    private static final long serialVersionUID = -4834070287072579929L;
    private List<WorkoutLog> workouts = new ArrayList<>();

    public void setWorkouts(List<WorkoutLog> workouts) {
        this.workouts = workouts;
    }

    public List<WorkoutLog> getWorkouts() {
        return workouts;
    }

    private GregorianCalendar date;

    public void setDate(GregorianCalendar date) {
        this.date = date;
    }

    public GregorianCalendar getDate() {
        return date;
    }

    public boolean containsWorkout() {
        return !workouts.isEmpty();
    }

    public void addWorkout(AbstractWorkout workout) {
        workouts.add(new WorkoutLog(workout));
    }

    /**
     * A log whose persistent id matches the incoming one is removed, and the new log goes into its
     * old position; with no match it is appended. Example: ids [3, 7, 9] with an incoming 7 set
     * index to 1, so the list becomes [3, 7', 9].
     */
    public void addWorkoutLog(WorkoutLog workoutLog) {
        Iterator<WorkoutLog> it = workouts.iterator();
        int index = workouts.size();
        int currentIndex = 0;
        while(it.hasNext()) {
            WorkoutLog log = it.next();
            if (log.persistentId == workoutLog.persistentId) {
                it.remove();
                index = currentIndex;
            }
            ++currentIndex;
        }
        workouts.add(index, workoutLog);
    }

    public void removeLog(WorkoutLog log) {
        workouts.remove(log);
    }

    /**
     * Timed logs add their recorded time, and all others add the workout's planned total duration.
     * The seconds are then rounded up to whole minutes: 61 s gives 2, and an empty day gives 0.
     */
    public int getTotalWorkoutTime()
    {
        int total = 0;
        for (WorkoutLog log : workouts) {
            if (log.getPerformanceUnit() == PerformanceUnit.Time) {
                total += log.getTimeResult().inSeconds();
            } else {
                total += log.getWorkout().getTotalDuration().inSeconds();
            }
        }

        return (int)Math.ceil(total / 60.0);
    }

    /**
     * Adds the calorie figure stored on each log, so a log whose calories were never set or
     * updated adds nothing.
     */
    public double getTotalCaloriesExpense() {
        double total = 0;
        for (WorkoutLog log : workouts) {
            double kcal = log.getCaloriesBurnt();
            if (kcal != 0) {
                total += kcal;
            }
        }

        return total;
    }
}
