/*
 * A circuit workout bounded by a whole number of minutes, 10 by default. The value is kept in both
 * minutesCount and totalTime, and the two setters keep them in step. setMinutesCount updates the
 * minutes of totalTime, and setWorkoutTime copies a Time and reads its minutes back. buildRuntime
 * turns entries with zero reps into FillIntervalState and the rest into RepsIntervalState, all
 * under a TimeboxedCircuitChecker built from totalTime.
 */
package net.jalvavo.tta.core.workout.data;

import android.content.Context;

import java.util.List;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.states.CircuitExecution;
import net.jalvavo.tta.core.workout.runtime.states.FillIntervalState;
import net.jalvavo.tta.core.workout.runtime.states.RepsIntervalState;
import net.jalvavo.tta.core.workout.runtime.states.TimeboxedCircuitChecker;

public class EMOMWorkout extends CircuitWorkout{
    private final Time totalTime;
    private int minutesCount = 10;

    public EMOMWorkout(){
        super(WorkoutType.EMOM);
        // Created in the constructor body so it can use minutesCount, whose initializer has
        // already run by then.
        totalTime = new Time(minutesCount,0);
    }

    public void setMinutesCount(int circuitCount) {
        this.minutesCount = circuitCount;
        // Only the minutes part of totalTime is set here.
        totalTime.setMinutes(minutesCount);
    }

    public int getMinutesCount() {
        return minutesCount;
    }

    @Override
    public Time getTotalDuration() {
        return totalTime;
    }

    @Override
    public String getSummary() {
        return WorkoutType.EMOM.name();
    }

    public void setWorkoutTime(Time totalTime) {
        this.totalTime.setTime(totalTime);
        // Any seconds are dropped from the count; for example, 10:30 gives minutesCount 10.
        minutesCount = totalTime.getMinutes();
    }

    @Override
    public CircuitExecution buildRuntime(Context context) {
        CircuitExecution runtime = new CircuitExecution(context, this);
        runtime.setTerminationChecker(new TimeboxedCircuitChecker(totalTime));
        List<ExerciseReps> content = getContent();
        for (ExerciseReps exerciseReps : content) {
            int reps = exerciseReps.getRepetitions();
            // A count of 0 becomes a FillIntervalState with argument 1 instead of a reps interval.
            if (reps == 0){
                runtime.add(new FillIntervalState(exerciseReps.getExercise(), 1));
            } else {
                runtime.add(new RepsIntervalState(exerciseReps.getExercise(), reps));
            }
        }
        return runtime;
    }

    @Override
    public double estimateCalories(double userWeight) {
        // Example: the default 10 minutes, MET 9.0 and 80 kg give 9.0 * 80 / 3600 * 600 = 120
        // kcal.
        return CaloriesEstimator.estimate(getMet(), userWeight, totalTime.inSeconds());
    }
}
