/*
 * A circuit workout limited by a fixed time, 10 minutes by default. buildRuntime adds one
 * RepsIntervalState per exercise entry, in list order, and attaches a TimeboxedCircuitChecker
 * built from totalTime. The calorie estimate uses the same totalTime.
 */
package net.jalvavo.tta.core.workout.data;

import android.content.Context;

import java.util.List;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.states.CircuitExecution;
import net.jalvavo.tta.core.workout.runtime.states.RepsIntervalState;
import net.jalvavo.tta.core.workout.runtime.states.TimeboxedCircuitChecker;

public class AMRAPWorkout extends CircuitWorkout{
    /**
     * A separate field from CircuitWorkout's private totalTime, which is why getTotalDuration is
     * overridden to return this one.
     */
    private final Time totalTime = new Time(10, 0);
    public AMRAPWorkout() {
        super(WorkoutType.AMRAP);
    }

    @Override
    public Time getTotalDuration() {
        return totalTime;
    }

    @Override
    public String getSummary() {
        return WorkoutType.AMRAP.name();
    }

    public void setWorkoutTime(Time totalTime) {
        // Copies the values into the existing Time object instead of replacing it, because the
        // field is final.
        this.totalTime.setTime(totalTime);
    }

    @Override
    public CircuitExecution buildRuntime(Context context) {
        CircuitExecution runtime = new CircuitExecution(context, this);
        runtime.setTerminationChecker(new TimeboxedCircuitChecker(totalTime));
        List<ExerciseReps> content = getContent();
        for (ExerciseReps exerciseReps : content) {
            runtime.add(new RepsIntervalState(exerciseReps.getExercise(), exerciseReps.getRepetitions()));
        }
        return runtime;
    }

    @Override
    public double estimateCalories(double userWeight) {
        // Example: MET 9.0, 70 kg and 600 seconds give 9.0 * 70 / 3600 * 600 = 105 kcal.
        return CaloriesEstimator.estimate(getMet(), userWeight, totalTime.inSeconds());
    }
}
