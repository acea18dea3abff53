package net.jalvavo.tta.core.workout.data;

import java.io.Serializable;

/**
 * An exercise and its repetitions in a circuit; 0 repetitions is the EMOM "fill". Equality is
 * identity, so List.remove takes out this very entry.
 */
public class ExerciseReps implements Serializable {
    private Exercise exercise;
    private int repetitions;

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }
}
