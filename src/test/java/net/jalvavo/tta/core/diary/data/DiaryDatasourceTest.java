/*
 * Stores workout logs through DiaryDatasource and reads them back, checking saved results, per-day
 * lookups and per-workout statistics. Built-in workouts of a given type come from
 * BuiltInWorkoutsDb, while a user workout is saved through UserWorkoutsDataSource until its id
 * equals a built-in's. Each test opens the diary once, writes entries by reading a day, adding a
 * log and saving the day, and closes the diary at the end.
 */
package net.jalvavo.tta.core.diary.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalvavo.tta.core.stats.data.WorkoutStats;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.BuiltInExercisesDb;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.data.ExerciseReps;

@RunWith(RobolectricTestRunner.class)
public class DiaryDatasourceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the first built-in workout of the given type, giving each test one AMRAP, ForTime or
	 * Tabata workout to log.
	 */
	private AbstractWorkout builtIn(WorkoutType type) {
		BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
		db.openDb(context);
		return db.getWorkouts(type).get(0);
	}

	/**
	 * Adds the log to whatever is already stored for the day, so repeated calls on one day build
	 * up a single entry.
	 */
	private static void log(DiaryDatasource diary, GregorianCalendar day, WorkoutLog log) {
		DiaryEntry entry = diary.getEntry(day);
		entry.addWorkoutLog(log);
		diary.save(entry);
	}

	@Test
	public void aDayIsSavedAndReadBackWithItsResults() {
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		GregorianCalendar day = CalendarUtil.fromInt(20240310);
		WorkoutLog amrap = new WorkoutLog(builtIn(WorkoutType.AMRAP));
		amrap.setPerformedRounds(3.5);
		amrap.setCaloriesBurnt(120.5);
		WorkoutLog forTime = new WorkoutLog(builtIn(WorkoutType.ForTime));
		forTime.setTimeResult(new Time(12, 34));
		WorkoutLog tabata = new WorkoutLog(builtIn(WorkoutType.Tabata));
		log(diary, day, amrap);
		log(diary, day, forTime);
		log(diary, day, tabata);

		// The day is read back through a new calendar for the same day. The three logs must keep
		// their order, each with its result: rounds and calories, a "12:34" time, and no score for
		// Tabata.
		List<WorkoutLog> logs = diary.getEntry(CalendarUtil.fromInt(20240310)).getWorkouts();
		assertEquals(3, logs.size());
		assertEquals(WorkoutType.AMRAP, logs.get(0).getWorkout().getWorkoutType());
		assertEquals(3.5, logs.get(0).getPerformedRounds(), 0.0001);
		assertEquals(120.5, logs.get(0).getCaloriesBurnt(), 0.0001);
		assertEquals("12:34", logs.get(1).getTimeResult().format());
		assertEquals(WorkoutType.Tabata, logs.get(2).getWorkout().getWorkoutType());
		// Only the logged day reports a log; the next day does not. The AMRAP workout counts as
		// performed once.
		assertTrue(diary.containsLog(CalendarUtil.fromInt(20240310)));
		assertFalse(diary.containsLog(CalendarUtil.fromInt(20240311)));
		assertEquals(1, diary.getPerformedTimes(logs.get(0).getWorkout()));
		diary.close();
	}

	@Test
	public void aUserWorkoutSharingABuiltInsIdKeepsAStatsRowOfItsOwn() {
		DiaryDatasource diary = new DiaryDatasource(context);
		diary.open();
		AbstractWorkout amrap = builtIn(WorkoutType.AMRAP);
		WorkoutLog builtInLog = new WorkoutLog(amrap);
		builtInLog.setPerformedRounds(4);
		log(diary, CalendarUtil.fromInt(20240301), builtInLog);

		AMRAPWorkout mine = (AMRAPWorkout) WorkoutType.AMRAP.createNew();
		mine.setStorage(Storage.UserDB);
		BuiltInExercisesDb exercises = new BuiltInExercisesDb();
		exercises.openDb(context);
		ExerciseReps reps = new ExerciseReps();
		reps.setExercise(exercises.getExercise(1));
		reps.setRepetitions(5);
		mine.addExerciseRepetition(reps);
		UserWorkoutsDataSource users = new UserWorkoutsDataSource(context);
		users.open();
		// The id is set to -1 before each save, and after amrap.getId() saves the assertion below
		// expects the user workout to carry the built-in's id. With a built-in id of 3, for
		// example, that takes three saves.
		for (int i = 0; i < amrap.getId(); i++) {
			mine.setId(-1);
			users.save(mine);
		}
		users.close();
		assertEquals(amrap.getId(), mine.getId());
		WorkoutLog mineLog = new WorkoutLog(mine);
		mineLog.setPerformedRounds(9);
		log(diary, CalendarUtil.fromInt(20240306), mineLog);

		// Both workouts share an id but differ in storage, and the test expects two stats rows,
		// each with its own last result: "4.0" for the built-in and "9.0" for the user workout.
		List<WorkoutStats> stats = diary.getStatsPerWorkout();
		assertEquals(2, stats.size());
		for (WorkoutStats stat : stats) {
			assertEquals(stat.getWorkout().isBuiltIn() ? "4.0" : "9.0", stat.getLastResult().toString());
		}
		diary.close();
	}
}
