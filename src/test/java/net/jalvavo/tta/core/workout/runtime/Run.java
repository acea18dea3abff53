package net.jalvavo.tta.core.workout.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.Screens;
import net.jalvavo.tta.core.utils.timer.Time;

/**
 * Drives a workout run for the tests: the countdown, then one stopwatch tick per second. The
 * run's own stopwatch counts on a thread in real time: its first tick, which comes at once, is
 * taken, then it is stopped and the later ticks are given here, as StopWatchTimer gives them.
 */
final class Run {
	final ActivityController<ExecuteWorkoutActivity> controller;
	final ExecuteWorkoutActivity activity;
	private Time time;
	/**
	 * Seconds already ticked by the run's own stopwatch, counted in the next tick call.
	 */
	private int ticked;

	Run(Intent intent) {
		controller = Robolectric.buildActivity(ExecuteWorkoutActivity.class, intent).setup();
		activity = controller.get();
		countdown();
	}

	static Intent intent(String storage, long workoutId, long logId) {
		return new Intent(RuntimeEnvironment.getApplication(), ExecuteWorkoutActivity.class)
				.putExtra("workoutid", workoutId).putExtra("logid", logId).putExtra("workout_storage", storage)
				.putExtra("user_weight", 80.0);
	}

	/**
	 * The countdown shows 5 to 1, one a second, and returns OK; then the run starts.
	 */
	private void countdown() {
		Intent countdownIntent = Screens.started(activity, CountdownActivity.class);
		CountdownActivity countdown = Robolectric.buildActivity(CountdownActivity.class, countdownIntent).setup().get();
		for (int second = 5; second >= 1; second--) {
			countdown.timerTick(new Time());
			if (!Integer.toString(second).contentEquals(((TextView) countdown.findViewById(R.id.time)).getText())) {
				throw new AssertionError("countdown did not show " + second);
			}
		}
		countdown.timerTick(new Time());
		if (!countdown.isFinishing() || shadowOf(countdown).getResultCode() != Activity.RESULT_OK) {
			throw new AssertionError("countdown did not end");
		}
		// As on a phone, the covered run screen is stopped and saves its state, then comes back.
		controller.pause().stop().saveInstanceState(new Bundle());
		controller.restart().start();
		shadowOf(activity).receiveResult(countdownIntent, Activity.RESULT_OK, null);
		controller.resume();
		// A new run starts at 0:00, a returning one where it was left.
		String start = time == null ? "00:00" : time.format();
		for (int wait = 0; wait < 200 && start.equals(text(R.id.time)); wait++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper();
		}
		activity.execution.stop();
		ShadowLooper.idleMainLooper();
		time = Time.fromString(text(R.id.time));
		ticked = time.inSeconds() - Time.fromString(start).inSeconds();
	}

	void tick(int seconds) {
		for (int i = ticked; i < seconds; i++) {
			time.add(1);
			activity.execution.timerTick(time);
			ShadowLooper.idleMainLooper();
		}
		ticked = Math.max(0, ticked - seconds);
	}

	int elapsed() {
		return time.inSeconds();
	}

	void next() {
		activity.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Leaves the app and comes back: the state is stored, the countdown runs again, and the run
	 * goes on from where it was.
	 */
	void leaveAndReturn() {
		controller.pause().saveInstanceState(new Bundle()).stop();
		controller.restart().start().resume();
		countdown();
	}

	/**
	 * After the end the diary is written on a background thread, then the finished screen opens.
	 */
	Intent finished() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Intent intent = Screens.started(activity, WorkoutFinishedActivity.class);
			if (intent != null) {
				return intent;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no finished screen");
	}
}
