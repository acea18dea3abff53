package net.jalvavo.tta.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;

/**
 * Helpers for the screen tests: finding shown texts, the next started screen, dialogs, and
 * diary logs.
 */
public final class Screens {

	/**
	 * The texts of the shown TextViews under a view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public static List<String> texts(Activity activity) {
		ShadowLooper.idleMainLooper();
		return texts(activity.getWindow().getDecorView());
	}

	/**
	 * The first started intent for the given screen, skipping others (such as the voice data
	 * installer).
	 */
	public static Intent started(Activity from, Class<?> screen) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
		}
		return null;
	}

	public static AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static void ok(AlertDialog dialog) {
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Logs a built-in workout in the diary on that day, with a time or else rounds (when not
	 * negative) as its result.
	 */
	public static void logBuiltIn(GregorianCalendar day, long workoutId, double rounds, Time time) {
		Context context = RuntimeEnvironment.getApplication();
		BuiltInWorkoutsDb workouts = new BuiltInWorkoutsDb();
		workouts.openDb(context);
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		DiaryEntry entry = diary.getEntry(day);
		WorkoutLog log = new WorkoutLog(workouts.getWorkout(workoutId));
		if (time != null) {
			log.setTimeResult(time);
		} else if (rounds >= 0) {
			log.setPerformedRounds(rounds);
		}
		entry.addWorkoutLog(log);
		diary.save(entry);
		diary.close();
	}
}
