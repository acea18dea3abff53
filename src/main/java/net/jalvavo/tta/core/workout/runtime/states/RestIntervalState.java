/*
 * Timed rest shown in rest mode with the upcoming exercise. It counts down once per tick, speaks
 * the last three seconds and calls nextState at zero.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import android.os.Bundle;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class RestIntervalState extends CircuitState {

  /**
   * Calories during rest use 0.7 times the workout MET.
   */
  public static final double MET_FACTOR = 0.7;
  /**
   * Full length, kept so that remainingTime can be refilled on a later entry.
   */
  Time duration = new Time();
  Time remainingTime = new Time();

  public RestIntervalState(Exercise exercise, Time time) {
    duration.setTime(time);
    remainingTime.setTime(time);
    setMetScale(MET_FACTOR);
    setExercise(exercise);
  }

  @Override
  public void exitState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
  }

  @Override
  public void enterState(Time currentTime, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
    exec.soundPlayer.playRest(exercise.getLabel());
    // A restored nonzero countdown survives entry, so a resumed rest continues where it stopped; a
    // countdown that already reached zero starts again from the full duration.
    if (remainingTime.inSeconds() == 0) {
      remainingTime.setTime(duration);
    }
    executeWorkoutActivity.setRestMode(exercise, "" + remainingTime.format());
    executeWorkoutActivity.setNextEnabled(false);
  }

  @Override
  public void updateState(Time time, CircuitExecution exec, ExecuteWorkoutActivity executeWorkoutActivity) {
    remainingTime.add(-1);

    executeWorkoutActivity.setExerciseTime("" + remainingTime.format());

    int remainingSeconds = remainingTime.inSeconds();
    if (remainingSeconds == 0) {
      exec.nextState();
    } else if (remainingSeconds <= 3) {
      exec.soundPlayer.speak("" + remainingSeconds);
    }
  }

  @Override
  public void storeStatus(Bundle outState) {
    // Saves the countdown so that restoreStatus can resume the rest at the same second.
    outState.putInt("remaining_time", remainingTime.inSeconds());
  }

  @Override
  public void restoreStatus(Bundle savedStatus) {
    int ts = savedStatus.getInt("remaining_time");
    remainingTime.fromSeconds(ts);
  }

}
