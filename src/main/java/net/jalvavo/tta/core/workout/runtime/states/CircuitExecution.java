/*
 * Runs a circuit workout one timer tick at a time. Each tick counts down the total remaining time,
 * adds calories scaled by the current state's MET factor, and refreshes the screen; it then either
 * ends the workout or lets the current CircuitState update. States call nextState to move through
 * the list, wrapping into a new circuit with an optional rest between circuits. restoreStatus and
 * setView must both run before start: restoreStatus creates the sound player and sets
 * currentState, and setView supplies the activity that every state change reports to. When the
 * workout ends, the diary is written on a separate thread.
 */
package net.jalvavo.tta.core.workout.runtime.states;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import net.jalvavo.tta.core.achievements.Achievement;
import net.jalvavo.tta.core.achievements.EnergyAchievement;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;
import net.jalvavo.tta.core.utils.SoundPlayer;
import net.jalvavo.tta.core.utils.timer.StopWatchListener;
import net.jalvavo.tta.core.utils.timer.StopWatchTimer;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CaloriesEstimator;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class CircuitExecution implements StopWatchListener {

  /**
   * Running total, added to on every tick and saved under "kcal".
   */
  private double totalKcalBurnt;

  private CircuitState currentState;

  private final StopWatchTimer timer;

  private final Time currentTime = new Time();

  List<CircuitState> states = new ArrayList<CircuitState>();

  private int exerciseIndex = 0;

  private int circuitCount = 0;

  /**
   * 1-based position of the current exercise within this circuit; rest states do not count, and it
   * resets to 0 when a circuit wraps.
   */
  private int exerciseProgress = 0;

  private CircuitTerminationChecker terminationChecker;

  private boolean paused;

  /**
   * Zero means circuits follow each other with no rest.
   */
  private final Time interCircuitTime = new Time(0, 0);

  protected SoundPlayer soundPlayer;

  private double userWeight;

  /**
   * Stays invalid unless restoreStatus finds a saved value or a valid total duration; while it is
   * invalid, timerTick skips the countdown.
   */
  private Time remainingTime = new Time(-1, -1);

  private ExecuteWorkoutActivity executeWorkoutActivity;

  Context context;

  AbstractWorkout workout;

  public CircuitExecution(Context context, AbstractWorkout workout) {
    this.context = context;
    this.workout = workout;
    timer = new StopWatchTimer(this);
  }

  public double getTotalKcalBurnt() {
    return totalKcalBurnt;
  }

  public void setInterCircuitTime(Time interCircuitTime) {
    this.interCircuitTime.setTime(interCircuitTime);
  }

  public void setTerminationChecker(CircuitTerminationChecker terminationChecker) {
    this.terminationChecker = terminationChecker;
  }

  /**
   * Puts the activity in its starting display: zero progress, rest mode with a zeroed timer and
   * Next disabled, then the elapsed time, the checker's time and circuit progress, and the circuit
   * position.
   */
  public void setView(ExecuteWorkoutActivity executeWorkoutActivity) {
    this.executeWorkoutActivity = executeWorkoutActivity;

    executeWorkoutActivity.setWorkoutProgress(0.0);

    // The rest between circuits (index -1) shows the first exercise, as that rest does.
    executeWorkoutActivity.setRestMode(states.get(Math.max(exerciseIndex, 0)).getExercise(), "00:00");
    executeWorkoutActivity.setNextEnabled(false);

    updateTimeView(currentTime);

    terminationChecker.updateCircuitProgress(currentTime, this.executeWorkoutActivity);

    terminationChecker.updateCircuitProgress(getCircuitValue(), this.executeWorkoutActivity);

    this.executeWorkoutActivity.setCircuitPosition(circuitCount + 1, exerciseProgress);
  }

  public void start() {
    // Enter the state set by restoreStatus before the timer starts so that the first tick finds a
    // non-null currentState. A progress above 0 has already counted the current exercise; 0 is
    // stored before the start and in the rest between circuits.
    setCurrentState(currentState, exerciseProgress == 0);
    timer.start(currentTime);
    paused = false;
  }

  public boolean isPaused() {
    return paused;
  }

  private void setCurrentState(CircuitState newState) {
    setCurrentState(newState, true);
  }

  /**
   * The old state's exitState runs before the new state's enterState; when start passes the
   * current state again, that state exits and re-enters. Exercise states move exerciseProgress on
   * by one unless updateProgress is false; rest states never do.
   */
  private void setCurrentState(CircuitState newState, boolean updateProgress) {

    if (currentState != null) {
      currentState.exitState(currentTime, this, executeWorkoutActivity);
    }
    currentState = newState;
    currentState.enterState(currentTime, this, executeWorkoutActivity);

    if (!(newState instanceof RestIntervalState)) {
      if (updateProgress) {
        exerciseProgress++;
      }
    }

    executeWorkoutActivity.setCircuitPosition(circuitCount + 1, exerciseProgress);
  }

  public void stop() {
    timer.stop();
  }

  @Override
  public void timerTick(Time time) {
    if (remainingTime.isValid()) {
      remainingTime.add(-1);
      executeWorkoutActivity.setRemainingTime(remainingTime);
    }

    currentTime.setTime(time);

    // Rest states scale the workout MET by 0.7; the other states keep the default of 1.
    double met = workout.getMet() * currentState.getMetScale();

    totalKcalBurnt += CaloriesEstimator.estimate(met, userWeight, 1);

    updateTimeView(currentTime);
    executeWorkoutActivity.setCaloriesBurnt(totalKcalBurnt);

    terminationChecker.updateCircuitProgress(currentTime, executeWorkoutActivity);

    if (terminationChecker.isFinished(time)) {
      terminateCircuit();
    }
    else {
      currentState.updateState(time, this, executeWorkoutActivity);
    }
  }

  /**
   * Stops the timer first so that no further tick arrives. It then writes the diary on a new
   * thread, which keeps the database work and the two-second pause off the calling thread.
   */
  private void terminateCircuit() {
    timer.stop();
    soundPlayer.playFinished();
    executeWorkoutActivity.circuitFinished();

    Thread t = new Thread() {
      @Override
      public void run() {
        updateLogs();
      };
    };
    t.start();
  }

  /**
   * A log id of -1 means there is no existing log, so a new one is built from the workout;
   * otherwise that log is loaded and updated. AMRAP records the circuit value as rounds, e.g. 3.5,
   * ForTime records the elapsed time, and other types record neither.
   */
  protected void updateLogs() {
    DiaryDatasource diaryDatasource = new DiaryDatasource(executeWorkoutActivity);
    diaryDatasource.open();
    long logId = executeWorkoutActivity.getLogId();
    WorkoutLog log;
    if (logId == -1) {
      log = new WorkoutLog(workout);
    }
    else {
      log = diaryDatasource.getLog(logId);
    }

    switch (workout.getWorkoutType()) {
      case AMRAP: {
        log.setPerformedRounds(getCircuitValue());
      }
        break;

      case ForTime: {
        log.setTimeResult(currentTime);
      }
        break;

    }

    log.setDate(new GregorianCalendar());
    log.setCaloriesBurnt(totalKcalBurnt);

    // The log joins today's diary entry, so the totals read back from that entry include this
    // workout for the achievement.
    DiaryEntry entry = diaryDatasource.getEntry(new GregorianCalendar());
    entry.addWorkoutLog(log);

    diaryDatasource.save(entry);
    diaryDatasource.close();

    int todayKcal = (int) entry.getTotalCaloriesExpense();
    int todayWorkoutTime = entry.getTotalWorkoutTime();

    Achievement achievement = new EnergyAchievement(todayWorkoutTime, todayKcal);

    // Waits two seconds before showing the achievement.
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    executeWorkoutActivity.showAchievement(achievement);
  }

  public void cleanup() {
    if (soundPlayer != null) {
      soundPlayer.dispose();
    }
  }

  private void updateTimeView(Time time) {
    executeWorkoutActivity.setTotalTime(time.format());
  }

  /**
   * Saves the counters and the current state's own values; remainingTime is written as -1 when
   * invalid.
   */
  public void storeStatus(Bundle outState) {
    outState.putInt("time", currentTime.inSeconds());
    if (remainingTime.isValid()) {
      outState.putInt("remainingTime", remainingTime.inSeconds());
    }
    else {
      outState.putInt("remainingTime", -1);
    }

    outState.putInt("circuit_count", circuitCount);
    outState.putInt("exercise_index", exerciseIndex);
    outState.putInt("exercise_progress", exerciseProgress);
    outState.putBoolean("paused", paused);
    outState.putDouble("kcal", totalKcalBurnt);

    currentState.storeStatus(outState);
  }

  public void restoreStatus(Bundle savedStatus) {
    soundPlayer = SoundPlayer.createFromPreferences(context);

    int time = savedStatus.getInt("time");
    currentTime.fromSeconds(time);

    // A missing key reads as 0, and 0 takes the workout's total duration instead, when that
    // duration is valid.
    int remaining = savedStatus.getInt("remainingTime");
    if (remaining != 0) {
      remainingTime.fromSeconds(remaining);
    }
    else {
      Time totalTime = workout.getTotalDuration();
      if (totalTime.isValid()) {
        remainingTime = new Time();
        remainingTime.setTime(totalTime);
      }
    }

    circuitCount = savedStatus.getInt("circuit_count");
    exerciseIndex = savedStatus.getInt("exercise_index");

    // Assigned directly, not through setCurrentState; start() enters it. During the rest between
    // circuits the index is -1 and the current state is that rest.
    if (exerciseIndex == -1) {
      currentState = new RestIntervalState(states.get(0).getExercise(), interCircuitTime);
    } else {
      currentState = states.get(exerciseIndex);
    }

    exerciseProgress = savedStatus.getInt("exercise_progress");
    paused = savedStatus.getBoolean("paused");

    totalKcalBurnt = savedStatus.getDouble("kcal");

    currentState.restoreStatus(savedStatus);

  }

  /**
   * Advances one state; at the end of the list, circuitCount grows and the checker decides whether
   * another circuit starts. Example with 4 states at index 3: the index becomes 4 and circuitCount
   * goes from 1 to 2. With a 30-second inter-circuit time a rest starts and the index becomes -1;
   * with zero, the first exercise starts at index 0 with progress 1.
   */
  public void nextState() {
    exerciseIndex++;
    if (exerciseIndex == states.size()) {
      circuitCount++;

      if (!terminationChecker.isFinished(circuitCount)) {
        if (interCircuitTime.inSeconds() != 0) {
          Time time = new Time();
          time.fromSeconds(interCircuitTime.inSeconds());
          setCurrentState(new RestIntervalState(states.get(0).getExercise(), time));
          // -1 so the next nextState lands on index 0.
          exerciseIndex = -1;
          exerciseProgress = 0;
        } else {
          // Progress is reset before setCurrentState so that entering the first exercise makes it
          // 1.
          exerciseIndex = 0;
          exerciseProgress = 0;
          CircuitState nextState = states.get(exerciseIndex);
          setCurrentState(nextState);
        }

      } else {
        terminateCircuit();
      }

    } else {
      CircuitState nextState = states.get(exerciseIndex);
      setCurrentState(nextState);
    }

    terminationChecker.updateCircuitProgress(getCircuitValue(), executeWorkoutActivity);
    executeWorkoutActivity.setCircuitPosition(circuitCount + 1, exerciseProgress);
  }

  /**
   * Completed circuits plus the fraction of this one, e.g. 1 + 2/4 = 1.5. The rest between
   * circuits (index -1) adds nothing.
   */
  public double getCircuitValue() {
    return circuitCount + 1.0 * Math.max(exerciseIndex, 0) / states.size();
  }

  /**
   * States run in the order they are added.
   */
  public void add(CircuitState circuitState) {
    states.add(circuitState);
  }

  public void pause() {
    paused = true;
    timer.pause();
  }

  public void resume() {
    timer.resume();
    paused = false;
  }

  /**
   * Body weight passed to the calorie estimate on every tick.
   */
  public void setUserWeight(double userWeight) {
    this.userWeight = userWeight;
  }
}
