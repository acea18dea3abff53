/*
 * A circuit workout repeated a set number of rounds, 2 by default. buildRuntime adds one
 * RepsIntervalState per entry and attaches a RepetitionCircuitChecker built from circuitCount. The
 * duration is the one inherited from CircuitWorkout, and no calorie estimate is computed.
 */
package net.jalvavo.tta.core.workout.data;

import android.content.Context;

import java.util.List;

import net.jalvavo.tta.core.workout.runtime.states.CircuitExecution;
import net.jalvavo.tta.core.workout.runtime.states.RepetitionCircuitChecker;
import net.jalvavo.tta.core.workout.runtime.states.RepsIntervalState;

public class ForTimeWorkout extends CircuitWorkout {
    private int circuitCount = 2;

    public ForTimeWorkout() {
        super(WorkoutType.ForTime);
    }

    public void setCircuitCount(int circuitCount) {
        this.circuitCount = circuitCount;
    }

    public int getCircuitCount(){
        return circuitCount;
    }

    @Override
    public String getSummary() {
        // Example: a circuitCount of 3 gives "For Time - 3x".
        return String.format("For Time - %dx", circuitCount);
    }

    @Override
    public CircuitExecution buildRuntime(Context context) {
        CircuitExecution runtime = new CircuitExecution(context, this);
        runtime.setTerminationChecker(new RepetitionCircuitChecker(circuitCount));
        List<ExerciseReps> content = getContent();
        for (ExerciseReps exerciseReps : content) {
            runtime.add(new RepsIntervalState(exerciseReps.getExercise(), exerciseReps.getRepetitions()));
        }
        return runtime;
    }

    @Override
    public double estimateCalories(double userWeight) {
        // Returns -1 instead of calling CaloriesEstimator, because this workout has no fixed time
        // to feed it.
        return -1;
    }
}
