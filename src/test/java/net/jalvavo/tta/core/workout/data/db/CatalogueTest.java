/*
 * Checks the built-in catalogue loaded from BuiltInWorkoutsDb and BuiltInExercisesDb. Every
 * workout type must have workouts of that type, stored as BuiltinDB and with exercises and no
 * missing entries, and together they cover all levels and include premium ones. It then
 * spot-checks the kettlebell list, the AMRAP and EMOM times, the HIIT calorie estimate and that
 * each exercise section has entries.
 */
package net.jalvavo.tta.core.workout.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalvavo.tta.core.exercises.ExerciseType;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CaloriesEstimator;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.data.Equipment;
import net.jalvavo.tta.core.workout.data.ExerciseReps;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.Level;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.WorkoutType;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Test
	public void everyTypeSectionAndLevelIsInTheCatalogue() {
		BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
		db.openDb(RuntimeEnvironment.getApplication());
		EnumSet<Level> levels = EnumSet.noneOf(Level.class);
		boolean premium = false;
		for (WorkoutType type : WorkoutType.values()) {
			List<AbstractWorkout> workouts = db.getWorkouts(type);
			assertFalse(type.name(), workouts.isEmpty());
			for (AbstractWorkout workout : workouts) {
				assertEquals(type, workout.getWorkoutType());
				assertEquals(Storage.BuiltinDB, workout.getStorage());
				assertFalse(workout.getIncludedExercises().isEmpty());
				levels.add(workout.getLevel());
				// premium is OR-ed over every workout, so a single premium workout anywhere is
				// enough.
				premium |= workout.isPremiumOnly();
				// Circuit workouts keep their exercises inside rep entries; any other workout is
				// cast to HIIT and checked for null slots.
				if (workout instanceof CircuitWorkout) {
					for (ExerciseReps reps : ((CircuitWorkout) workout).getContent()) {
						assertNotNull(reps.getExercise().getLabel());
					}
				} else {
					assertFalse(((HIITWorkout) workout).getExercises().contains(null));
				}
			}
		}
		assertEquals(EnumSet.allOf(Level.class), levels);
		assertTrue(premium);

		List<AbstractWorkout> kettlebells = db.getKettlebellWorkouts();
		assertFalse(kettlebells.isEmpty());
		assertEquals(Equipment.Kettlebells, kettlebells.get(0).getEquipment());

		// Times come from "totalTime"; the EMOM minutes follow it, its last entry is the fill.
		AMRAPWorkout amrap = (AMRAPWorkout) db.getWorkouts(WorkoutType.AMRAP).get(0);
		assertEquals("12:00", amrap.getTotalDuration().format());
		EMOMWorkout emom = (EMOMWorkout) db.getWorkouts(WorkoutType.EMOM).get(0);
		assertEquals(10, emom.getMinutesCount());
		assertEquals(0, emom.getContent().get(emom.getContent().size() - 1).getRepetitions());
		// Full Body HIIT's calories count each of its 3 circuits of 4 x 40 s work, and rest for the rest of its time.
		HIITWorkout hiit = (HIITWorkout) db.getWorkout(2);
		// Work time is 3 x 4 x 40 = 480 s; rest is the total duration minus those 480 s.
		int rest = hiit.getTotalDuration().inSeconds() - 3 * 4 * 40;
		// The estimate uses the full MET for work and 0.7 of it for rest, both at a weight of 70.
		assertEquals(CaloriesEstimator.estimate(hiit.getMet(), 70, 3 * 4 * 40)
				+ CaloriesEstimator.estimate(hiit.getMet() * 0.7, 70, rest), hiit.estimateCalories(70), 0.001);

		BuiltInExercisesDb exercises = new BuiltInExercisesDb();
		exercises.openDb(RuntimeEnvironment.getApplication());
		for (ExerciseType section : new ExerciseType[] { ExerciseType.Full, ExerciseType.Upper, ExerciseType.Core,
				ExerciseType.Lower, ExerciseType.Kb, ExerciseType.Os }) {
			assertFalse(section.name(), exercises.getExercises(section).isEmpty());
		}
	}
}
