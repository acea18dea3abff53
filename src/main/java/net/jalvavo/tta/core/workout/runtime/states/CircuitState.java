/*
 * Base for one step of a circuit, driven by CircuitExecution: enterState when the step starts,
 * updateState on each timer tick, and exitState when the step is left. The MET scale multiplies
 * the workout's MET for calories and defaults to 1. storeStatus and restoreStatus do nothing
 * unless a step overrides them to keep its own countdown.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import android.os.Bundle;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public abstract class CircuitState {

	private double metScale = 1;

	public abstract void enterState(Time currentTime, CircuitExecution exec,
                                  ExecuteWorkoutActivity executeWorkoutActivity);

	public abstract void exitState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity);

	public abstract void updateState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity);

	Exercise exercise;

	public void setMetScale(double scale) {
		this.metScale = scale;
	}

	public Exercise getExercise() {
		return exercise;
	}

	public void setExercise(Exercise exercise) {
		this.exercise = exercise;
	}

	public void storeStatus(Bundle outState) {

	}

	public void restoreStatus(Bundle savedStatus) {

	}

	public double getMetScale() {
		return metScale;
	}

}
