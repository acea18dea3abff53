/*
 * Loads the exercise catalogue bundled as a JSON asset into a static list. Later lookups filter or
 * search that list, so openDb has to run first. Parsing and writing both go through
 * ExerciseGsonAdapter. write dumps a list back to JSON on external storage.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalvavo.tta.core.exercises.ExerciseType;
import net.jalvavo.tta.core.workout.data.Exercise;

public class BuiltInExercisesDb {

	private static final String DATABASE_NAME = "Exercises.json";
	
	/**
	 * Static, so one loaded catalogue is shared by every instance and is read from the asset only
	 * once per process.
	 */
	private static List<Exercise> exercises;
	
	/**
	 * Loads only while the cache is still null. On an IOException the stack trace is printed and
	 * the list stays null.
	 */
	public void openDb(Context context) {
		if (exercises == null) {
			try {
				InputStream myInput = context.getAssets().open(DATABASE_NAME);
				
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(Exercise.class, new ExerciseGsonAdapter());
				Gson gson = gsonBuilder.create();
				Type collectionType = new TypeToken<List<Exercise>>(){}.getType();
				// ExerciseGsonAdapter builds each entry, choosing the label language from the
				// device locale at load time.
				exercises = gson.fromJson(new InputStreamReader(myInput), collectionType);
				myInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}
	
	public List<Exercise> getExercises() {
		return exercises;
	}
	
	/**
	 * Retrieve all exercises designed at the specific exercise type.
	 * 
	 * @param type targeted exerxise type
	 * 
	 * @return the list of exercises matching the provided type
	 */
	public List<Exercise> getExercises(ExerciseType type) {
		List<Exercise> filteredExercises = new ArrayList<Exercise>();
		// Reads the static cache, so it needs a prior successful openDb.
		for(Exercise exercise : this.exercises) {
			if (exercise.getExerciseType() == type) {
				filteredExercises.add(exercise);
			}
		}
		
		// sort them alphabetically
		Collections.sort(filteredExercises, new Comparator<Exercise>() {
			@Override
			public int compare(Exercise lhs, Exercise rhs) {
				// Uses String.compareTo, which is case-sensitive: uppercase letters sort before
				// lowercase ones.
				return lhs.getLabel().compareTo(rhs.getLabel());
			}});
		
		return filteredExercises;
	}
	
	/**
	 * Prints the pretty-printed JSON to standard output and also writes it to a file of the
	 * asset's name under /mnt/sdcard. A FileNotFoundException is only printed.
	 */
	public void write(List<Exercise> dbExercises) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		gsonBuilder.registerTypeAdapter(Exercise.class, new ExerciseGsonAdapter());
		Gson gson = gsonBuilder.create();
		Type collectionType = new TypeToken<List<Exercise>>(){}.getType();
		String jsonString = gson.toJson(dbExercises, collectionType);
		System.out.println(jsonString);
		try {
			PrintWriter writer = new PrintWriter("/mnt/sdcard/" + DATABASE_NAME);
			writer.write(jsonString);
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Exercise getExercise(long exId) {
		Exercise exercise = null;
		
		// Linear scan that returns the first exercise with that id, or null if none matches.
		for(Exercise e : exercises) {
			if (e.getId() == exId) {
				exercise = e;
				break;
			}
		}
		return exercise;
	}

}
