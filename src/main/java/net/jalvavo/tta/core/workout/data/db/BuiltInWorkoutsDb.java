/*
 * Loads the bundled workout list from a JSON asset and answers filtered queries over it. Workouts
 * reference exercises, so openDb first loads the exercise catalogue and gives that database to the
 * WorkoutGsonAdapter that builds each workout. Every query walks the in-memory list, so openDb
 * must have run first. writeWorkouts serialises a list back to JSON through the same adapter.
 */
package net.jalvavo.tta.core.workout.data.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.data.Equipment;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.TabataWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class BuiltInWorkoutsDb {

	private static final String DATABASE_NAME = "Workouts.json";
	
	/**
	 * Unlike the static exercise cache, this list belongs to the instance and is parsed again on
	 * every openDb call.
	 */
	List<AbstractWorkout> workouts;
	
	BuiltInExercisesDb exercicesDb = new BuiltInExercisesDb();
	
	public void openDb(Context context) {
		try {
			// Must come before parsing, since the adapter below receives this exercise database to
			// build each workout.
			exercicesDb.openDb(context);
			
			InputStream myInput = context.getAssets().open(DATABASE_NAME);
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(AbstractWorkout.class, new WorkoutGsonAdapter(exercicesDb));
			Gson gson = gsonBuilder.create();
			Type collectionType = new TypeToken<List<AbstractWorkout>>(){}.getType();
			// Gson uses the adapter registered for AbstractWorkout for every element, so the
			// adapter decides which concrete subclass to build.
			workouts = gson.fromJson(new InputStreamReader(myInput), collectionType);
			myInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public List<AbstractWorkout> getAllWorkouts() {
		return workouts;
	}
	
	public List<AbstractWorkout> getKettlebellWorkouts() {
		List<AbstractWorkout> filteredWorkouts = new ArrayList<AbstractWorkout>();
		for(AbstractWorkout workout : workouts) {
			if (workout.getEquipment() == Equipment.Kettlebells) {
				filteredWorkouts.add(workout);
			}
		}
		return filteredWorkouts;
	}
	
	public List<AbstractWorkout> getWorkouts(String category) {
		List<AbstractWorkout> filteredWorkouts = new ArrayList<AbstractWorkout>();
		for(AbstractWorkout workout : workouts) {
			// Exact, case-sensitive category match; calls equals on the workout's category, so
			// every workout needs a non-null category.
			if (workout.getCategory().equals(category)) {
				filteredWorkouts.add(workout);
			}
		}
		return filteredWorkouts;
	}
	
	public AbstractWorkout getWorkout(long workoutId) {
		AbstractWorkout workout = null;
		for(AbstractWorkout w : workouts) {
			if (w.getId() == workoutId) {
				workout = w;
				break;
			}
		}
		return workout;
	}
	
	public List<AbstractWorkout> getWorkouts(WorkoutType type) {
		List<AbstractWorkout> filteredWorkouts = new ArrayList<AbstractWorkout>();
		
		for(AbstractWorkout workout : workouts) {
			// Leaves out kettlebell workouts and the "Original Strength" category, which
			// getKettlebellWorkouts and getWorkouts(String) return instead.
			if (workout.getEquipment() != Equipment.Kettlebells && !workout.getCategory().equals("Original Strength")) {
				if (workout.getWorkoutType() == type) {
					filteredWorkouts.add(workout);
				}
			}
		}
		return filteredWorkouts;
	}

	public void writeWorkouts(List<AbstractWorkout> workouts) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		// Registered once per concrete class, since Gson chooses an adapter by each element's
		// runtime class when writing a list declared as AbstractWorkout.
		gsonBuilder.registerTypeAdapter(TabataWorkout.class, new WorkoutGsonAdapter(exercicesDb));
		gsonBuilder.registerTypeAdapter(HIITWorkout.class, new WorkoutGsonAdapter(exercicesDb));
		gsonBuilder.registerTypeAdapter(AMRAPWorkout.class, new WorkoutGsonAdapter(exercicesDb));
		gsonBuilder.registerTypeAdapter(ForTimeWorkout.class, new WorkoutGsonAdapter(exercicesDb));
		gsonBuilder.registerTypeAdapter(EMOMWorkout.class, new WorkoutGsonAdapter(exercicesDb));
		Gson gson = gsonBuilder.create();
		Type collectionType = new TypeToken<List<AbstractWorkout>>(){}.getType();
		String jsonString = gson.toJson(workouts, collectionType);
		System.out.println(jsonString);
		try {
			// As in the exercise database, the JSON goes both to standard output and to a fixed
			// path under /mnt/sdcard.
			PrintWriter writer = new PrintWriter("/mnt/sdcard/" + DATABASE_NAME);
			writer.write(jsonString);
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
}
