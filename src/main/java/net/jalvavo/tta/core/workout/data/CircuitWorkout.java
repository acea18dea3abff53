/*
 * Base for workouts made of an ordered list of exercise entries, each pairing an exercise with a
 * repetition count. Subclasses read getContent to build their runtime states in list order. This
 * class derives two texts from the list: a comma-separated list of distinct exercise labels, and a
 * multi-line description headed by getSummary. Its default MET of 9.0 is passed up to
 * AbstractWorkout.
 */
package net.jalvavo.tta.core.workout.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalvavo.tta.core.utils.timer.Time;

public abstract class CircuitWorkout extends AbstractWorkout {
    /**
     * Set to -1 minutes and -1 seconds and never changed in this class. ForTimeWorkout returns it
     * as is, while AMRAPWorkout and EMOMWorkout override getTotalDuration.
     */
    private final Time totalTime = new Time(-1, -1);
    private final List<ExerciseReps> content = new ArrayList<>();
    private static final long serialVersionUID = 7054767451194975440L;

    private static final double DEFAULT_CIRCUIT_MET = 9.0;

    public CircuitWorkout(WorkoutType type) {
        super(type, DEFAULT_CIRCUIT_MET);
    }

    public void addExerciseRepetition(ExerciseReps exerciseReps){
        content.add(exerciseReps);
    }

    public void removeExerciseRepetition(ExerciseReps exerciseReps){
        // List.remove drops only the first entry equal to the argument, as judged by
        // ExerciseReps.equals.
        content.remove(exerciseReps);
    }

    /**
     * Returns the live list, so changes made by callers alter this workout's content.
     */
    public List<ExerciseReps> getContent() {
        return content;
    }

    @Override
    public String getIncludedExercises() {
        List<String> appendedLabels = new ArrayList<>();
        for (ExerciseReps exerciseRep : content) {
            Exercise exercise = exerciseRep.getExercise();
            // Keeps the order of first appearance and skips repeats; for example, Squat, Lunge,
            // Squat gives "Squat, Lunge".
            if (!appendedLabels.contains(exercise.getLabel())) {
                appendedLabels.add(exercise.getLabel());
            }
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> labelsIterator = appendedLabels.iterator();
        while (labelsIterator.hasNext()) {
            String label = labelsIterator.next();
            sb.append(label);
            if (labelsIterator.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    @Override
    public Time getTotalDuration() {
        return totalTime;
    }

    @Override
    public String getStringDescription() {
        StringBuilder builder = new StringBuilder();
        builder.append(getSummary());
        builder.append("\n");
        List<ExerciseReps> content = getContent();
        for (ExerciseReps exerciseReps : content) {
            int reps = exerciseReps.getRepetitions();
            builder.append("   - ");
            // A count of 0 prints the label alone, for example "   - Plank"; otherwise the line
            // reads "   - 10x Burpee".
            if (reps != 0) {
                builder.append(reps);
                builder.append("x ");
            }
            builder.append(exerciseReps.getExercise().getLabel());
            builder.append("\n");
        }
        return builder.toString();
    }
}
