/*
 * Round-trips one workout of each kind, HIIT, AMRAP, For Time and EMOM, through
 * UserWorkoutsDataSource. It checks that their settings and exercises come back, including a
 * user-made exercise saved first in UserExercisesDb. It also checks that archiving drops a workout
 * from getWorkouts while getWorkoutCount keeps counting it.
 */
package net.jalvavo.tta.core.workout.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.ExerciseReps;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.WorkoutType;

@RunWith(RobolectricTestRunner.class)
public class UserWorkoutsDataSourceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachKindIsSavedAndLoadedBackWithItsExercises() {
		BuiltInExercisesDb builtIn = new BuiltInExercisesDb();
		builtIn.openDb(context);
		Exercise burpees = builtIn.getExercise(1);
		UserExercisesDb userExercises = new UserExercisesDb();
		userExercises.openDb(context);
		// The user exercise is saved before any workout refers to it, and the returned id is set
		// on the object that the workouts then reference.
		Exercise mine = new Exercise();
		mine.setLabel("Wall sit");
		mine.setStorage(Storage.UserDB);
		long mineId = userExercises.save(mine);
		userExercises.close();
		mine.setId(mineId);

		HIITWorkout hiit = (HIITWorkout) WorkoutType.HIIT.createNew();
		hiit.setWorkInterval(45);
		hiit.setRestInterval(15);
		hiit.setCircuitCount(4);
		hiit.setInterCircuitTime(60);
		hiit.getExercises().add(burpees);
		hiit.getExercises().add(mine);
		AMRAPWorkout amrap = (AMRAPWorkout) WorkoutType.AMRAP.createNew();
		amrap.setWorkoutTime(new Time(15, 30));
		ForTimeWorkout forTime = (ForTimeWorkout) WorkoutType.ForTime.createNew();
		forTime.setCircuitCount(6);
		EMOMWorkout emom = (EMOMWorkout) WorkoutType.EMOM.createNew();
		emom.setMinutesCount(12);
		// Each circuit gets 10 Burpees and then 0 of Wall sit, so the last entry is the 0-rep kind
		// used as the EMOM fill.
		for (CircuitWorkout circuit : new CircuitWorkout[] { amrap, forTime, emom }) {
			addReps(circuit, burpees, 10);
			addReps(circuit, mine, 0);
		}

		UserWorkoutsDataSource db = new UserWorkoutsDataSource(context);
		db.open();
		for (AbstractWorkout workout : new AbstractWorkout[] { hiit, amrap, forTime, emom }) {
			// Labels are built from the type's enum name, so the HIIT reads back as "HIIT of
			// mine".
			workout.setLabel(workout.getWorkoutType().name() + " of mine");
			db.save(workout);
			// save sets an id other than -1 on the workout object, and that id is used below to
			// read each workout back.
			assertNotEquals(-1, workout.getId());
		}
		assertEquals(4, db.getWorkouts().size());

		HIITWorkout hiitBack = (HIITWorkout) db.getWorkout(hiit.getId());
		assertEquals("HIIT of mine", hiitBack.getLabel());
		assertEquals(Storage.UserDB, hiitBack.getStorage());
		assertEquals(45, hiitBack.getWorkInterval());
		assertEquals(15, hiitBack.getRestInterval());
		assertEquals(4, hiitBack.getCircuitCount());
		assertEquals(60, hiitBack.getInterCircuitTime());
		assertEquals("Burpees", hiitBack.getExercises().get(0).getLabel());
		assertEquals("Wall sit", hiitBack.getExercises().get(1).getLabel());
		// Time(15, 30) is stored and formatted back as "15:30".
		assertEquals("15:30", ((AMRAPWorkout) db.getWorkout(amrap.getId())).getTotalDuration().format());
		assertEquals(6, ((ForTimeWorkout) db.getWorkout(forTime.getId())).getCircuitCount());
		EMOMWorkout emomBack = (EMOMWorkout) db.getWorkout(emom.getId());
		assertEquals(12, emomBack.getMinutesCount());
		assertEquals(10, emomBack.getContent().get(0).getRepetitions());
		assertEquals("Wall sit", emomBack.getContent().get(1).getExercise().getLabel());
		assertEquals(0, emomBack.getContent().get(1).getRepetitions());

		// Archived workouts leave the list but still count toward the quota.
		db.archiveWorkout(emomBack);
		assertEquals(3, db.getWorkouts().size());
		assertEquals(4, db.getWorkoutCount());
		db.close();
	}

	/**
	 * Appends one entry holding the exercise and its repetition count to a circuit workout.
	 */
	private static void addReps(CircuitWorkout workout, Exercise exercise, int repetitions) {
		ExerciseReps reps = new ExerciseReps();
		reps.setExercise(exercise);
		reps.setRepetitions(repetitions);
		workout.addExerciseRepetition(reps);
	}
}
