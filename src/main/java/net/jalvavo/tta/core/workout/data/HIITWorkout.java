/*
 * Holds the settings of an interval circuit (work, rest and between-circuit times, circuit count
 * and an ordered exercise list) and derives everything else from them. Total duration, the calorie
 * estimate, the summary and the text description are all computed from those values each time they
 * are asked for. buildRuntime turns the exercise list into a sequence of timed work and rest
 * states inside a CircuitExecution that repeats circuitCount times. Setters change the Time fields
 * in place, so values read after a setter call reflect it.
 */
package net.jalvavo.tta.core.workout.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.runtime.states.CircuitExecution;
import net.jalvavo.tta.core.workout.runtime.states.RepetitionCircuitChecker;
import net.jalvavo.tta.core.workout.runtime.states.RestIntervalState;
import net.jalvavo.tta.core.workout.runtime.states.WorkIntervalState;

/**
 * Custom circuit training entity.
 */
public class HIITWorkout extends AbstractWorkout {
	
	/**
	 * Metabolic equivalent passed to the base class; estimateCalories reads it back through
	 * getMet.
	 */
	private static final double DEFAULT_HIIT_MET = 12d;
	
	/**
	 * The setter stores the caller's list itself, and the getter hands the same list back, so
	 * outside edits change this workout.
	 */
	private List<Exercise> exercises = new ArrayList<Exercise>();
	/**
	 * The Time fields are final and never replaced; the setters overwrite their value through
	 * fromSeconds.
	 */
	private final Time workInterval = new Time(0, 30); // 30" by default
	private final Time restInterval = new Time(0, 10); // 10" by default
	private int circuitCount = 2; // 2 by default
	private final Time interCircuitTime = new Time(0, 30); // 30" by default
	
	
	public HIITWorkout() {
		super(WorkoutType.HIIT, DEFAULT_HIIT_MET);
	}
	
	/**
	 * Lets a subclass such as TabataWorkout report its own type while keeping the same default
	 * MET.
	 */
	protected HIITWorkout(WorkoutType workoutType) {
		super(workoutType, DEFAULT_HIIT_MET);
	}
	
	/**
	 * @return work inverval in seconds.
	 */
	public int getWorkInterval() {
		return this.workInterval.inSeconds();
	}
	
	public void setWorkInterval(int workInterval) {
		this.workInterval.fromSeconds(workInterval);
	}
	
	/**
	 * @return rest interval in seconds.
	 */
	public int getRestInterval() {
		return this.restInterval.inSeconds();
	}
	
	public void setRestInterval(int restInterval) {
		this.restInterval.fromSeconds(restInterval);
	}

	public int getCircuitCount() {
		return circuitCount;
	}
	
	public void setCircuitCount(int circuitCount) {
		this.circuitCount = circuitCount;
	}
	
	public int getInterCircuitTime() {
		return this.interCircuitTime.inSeconds();
	}
	
	public void setInterCircuitTime(int interCircuitTime) {
		this.interCircuitTime.fromSeconds(interCircuitTime);
	}
	
	public void setExercises(List<Exercise> exercises) {
		this.exercises = exercises;
	}
	
	public List<Exercise> getExercises() {
		return this.exercises;
	}

	@Override
	public String getIncludedExercises() {
		// Collects labels in first-seen order, skipping repeats, then joins them with ", " and no
		// trailing separator, e.g. Squat, Burpee, Squat gives "Squat, Burpee"; an empty list gives
		// "".
		List<String> appendedLabels = new ArrayList<String>();
		for(Exercise exercise : exercises) {
			if (!appendedLabels.contains(exercise.getLabel())) {
				appendedLabels.add(exercise.getLabel());
			}
		}
		
		StringBuilder sb = new StringBuilder();
		Iterator<String> labelsIterator = appendedLabels.iterator();
		while(labelsIterator.hasNext()) {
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
		// With the defaults and four exercises, one circuit is 30*4 + 10*3 = 150 s, and the total
		// is 2*150 + 30*(2-1) = 330 s.
		final int exercisesCount = this.exercises.size();
		// exercises time + rest only (no intercircuit time)
		final int circuitDuration = this.workInterval.inSeconds() * exercisesCount 
				+ this.restInterval.inSeconds() * (exercisesCount - 1);
		final int totalDuration = this.circuitCount * circuitDuration 
				+ this.interCircuitTime.inSeconds() * (this.circuitCount - 1);
		Time totalTime = new Time();
		totalTime.fromSeconds(totalDuration);
		return totalTime;
	}

	@Override
	public String getSummary() {
		// Formats as type name, work/rest seconds and circuit count, e.g. "HIIT 30/10 x2" with the
		// defaults.
		String description = String.format("%s %d/%d x%d", 
				getWorkoutType().name(),
				this.workInterval.inSeconds(), 
				this.restInterval.inSeconds(), 
				this.circuitCount);
		return description;
	}

	@Override
	public CircuitExecution buildRuntime(Context context) {
		CircuitExecution runtime = new CircuitExecution(context, this);
		runtime.setTerminationChecker(new RepetitionCircuitChecker(circuitCount));
		runtime.setInterCircuitTime(interCircuitTime);
		
		// create runtime instruction set
		for(int i = 0; i < exercises.size(); i++) {
			Exercise exercise = exercises.get(i);
			// Each state gets a new Time copied from the interval, so it does not share the
			// workout's own Time objects, which the setters mutate.
			Time time = new Time();
			time.fromSeconds(workInterval.inSeconds());
			runtime.add(new WorkIntervalState(exercise, time));
			
			// no rest time after the last exercise
			if (i < exercises.size()-1) {
				time = new Time();
				time.fromSeconds(restInterval.inSeconds());
				// The rest state carries the exercise that follows it rather than the one just
				// finished.
				exercise = exercises.get(i+1);
				runtime.add(new RestIntervalState(exercise, time));
			}
		}
		return runtime;
	}
	
	@Override
	public double estimateCalories(double userWeight) {
		// Work time is counted over all circuits and rest gaps over all circuits; between-circuit
		// pauses occur circuitCount - 1 times. With 4 exercises and the defaults, that is 240 s at
		// MET 12, 60 s at 8.4 and 30 s at 8.4.
		final int exercisesCount = this.exercises.size();
		// Work calories
		double work = CaloriesEstimator.estimate(this.getMet(), 
				userWeight, 
				this.workInterval.inSeconds() * exercisesCount * this.circuitCount);
		// Rest calories
		double restFactor = 0.7;
		double rest = CaloriesEstimator.estimate(this.getMet() * restFactor, 
				userWeight, 
				this.restInterval.inSeconds() * (exercisesCount - 1) * this.circuitCount);
		double intercircuit = CaloriesEstimator.estimate(this.getMet() * restFactor, 
				userWeight, 
				this.interCircuitTime.inSeconds() * (this.circuitCount - 1));
		
		// Total calories 
		return work + rest + intercircuit;
	}

	@Override
	public String getStringDescription() {
		StringBuilder builder = new StringBuilder();
		
		builder.append(getSummary());
		builder.append("\n");
		for(Exercise exercise : exercises) {
			builder.append("   - ");
			builder.append(exercise.getLabel());
			builder.append("\n");
		}
		
		return builder.toString();
	}
	
	
}
