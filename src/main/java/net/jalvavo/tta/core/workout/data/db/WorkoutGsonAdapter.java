/*
 * Converts built-in workouts between JSON objects and typed workout objects for Gson. deserialize
 * reads the type field to choose a concrete class, fills that class's fields and exercises, then
 * sets the shared fields and marks the workout as stored in the built-in database. Exercise ids
 * are looked up in the built-in exercise database passed to the constructor. serialize writes the
 * reverse, encoding exercises in the same letter/id/reps text form used for stored user workouts.
 * Labels and descriptions are chosen by the device language, falling back to English.
 */
package net.jalvavo.tta.core.workout.data.db;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.data.Equipment;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.ExerciseReps;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.Level;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.TabataWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class WorkoutGsonAdapter implements JsonDeserializer<AbstractWorkout>, JsonSerializer<AbstractWorkout> {

	/**
	 * Every exercise id read from JSON is looked up here, whatever storage letter its entry
	 * carries.
	 */
	BuiltInExercisesDb exercicesDb;

	public WorkoutGsonAdapter(BuiltInExercisesDb exercicesDb) {
		this.exercicesDb = exercicesDb;
	}

	/**
	 * type, equipment, exercises, id, premium, level, and either a localized label or label_en are
	 * required, along with each type's own fields; when one is absent, get returns null and the
	 * following call throws. Enum fields must match constant names exactly.
	 */
	@Override
	public AbstractWorkout deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		AbstractWorkout workout = null;
		// A language code such as "fr" selects keys such as label_fr and description_fr.
		final String lang = Locale.getDefault().getLanguage();
		final JsonObject jsonObject = json.getAsJsonObject();
		final WorkoutType type = WorkoutType.valueOf(jsonObject.get("type").getAsString());
		final String equipmentString = jsonObject.get("equipment").getAsString();
		switch(type) {
			// For Tabata only the exercises are read; no interval fields are taken from JSON.
			case Tabata:
				TabataWorkout tabataWorkout = new TabataWorkout();
				loadHIITExercises(tabataWorkout, jsonObject.get("exercises").getAsString());
				workout = tabataWorkout;
				break;
			case HIIT:
				HIITWorkout hiitWorkout = new HIITWorkout();
				loadHIITExercises(hiitWorkout, jsonObject.get("exercises").getAsString());
				hiitWorkout.setWorkInterval(jsonObject.get("workInterval").getAsInt());
				hiitWorkout.setRestInterval(jsonObject.get("restInterval").getAsInt());
				hiitWorkout.setCircuitCount(jsonObject.get("circuitCount").getAsInt());
				workout = hiitWorkout;
				// Optional; when it is absent, the workout keeps the value the new HIITWorkout
				// already has.
				JsonElement interRoundElem = jsonObject.get("inter_round_time");
				if(interRoundElem != null)
					hiitWorkout.setInterCircuitTime(interRoundElem.getAsInt());
				break;
			case AMRAP:
				AMRAPWorkout circuitWorkout = new AMRAPWorkout();
				loadCircuitExercises(circuitWorkout, jsonObject.get("exercises").getAsString());
				String totalTimeString = jsonObject.get("totalTime").getAsString();
				Time totalTime = Time.fromString(totalTimeString);
				circuitWorkout.setWorkoutTime(totalTime);
				workout = circuitWorkout;
				break;
			case ForTime:
				ForTimeWorkout forTimeWorkout = new ForTimeWorkout();
				loadCircuitExercises(forTimeWorkout, jsonObject.get("exercises").getAsString());
				int circuitCount = jsonObject.get("circuitCount").getAsInt();
				forTimeWorkout.setCircuitCount(circuitCount);
				workout = forTimeWorkout;
				break;
			// Unlike the user database, which stores a minute count in circuit_count, EMOM JSON
			// gives its length as totalTime text.
			case EMOM:
				EMOMWorkout emomWorkout = new EMOMWorkout();
				loadCircuitExercises(emomWorkout, jsonObject.get("exercises").getAsString());
				String emomTotalTimeString = jsonObject.get("totalTime").getAsString();
				Time emomTotalTime = Time.fromString(emomTotalTimeString);
				emomWorkout.setWorkoutTime(emomTotalTime);
				workout = emomWorkout;
				break;
		}
		
		JsonElement cat = jsonObject.get("category");
		if(cat != null) {
			workout.setCategory(cat.getAsString());
		}
		// Falls back to English, and leaves the description unset when neither key exists.
		JsonElement desc = jsonObject.get("description_" + lang);
		if(desc == null)
			desc = jsonObject.get("description_en");
		if(desc != null) 
			workout.setDescription(desc.getAsString());

		workout.setId(jsonObject.get("id").getAsLong());
		// Uses the same fallback as the description, but a label is required: with neither key
		// present, getAsString is called on null and throws.
		JsonElement labelJson = jsonObject.get("label_" + lang);
		if(labelJson == null) {
			labelJson = jsonObject.get("label_en");
		}
		workout.setLabel(labelJson.getAsString());
		workout.setEquipment(Equipment.valueOf(equipmentString));
		
		workout.setPremiumOnly(jsonObject.get("premium").getAsBoolean());
		
		workout.setLevel(Level.valueOf(jsonObject.get("level").getAsString()));
		
		workout.setStorage(Storage.BuiltinDB);
		return workout;
	}

	/**
	 * Each entry needs at least three slash-separated parts; for example, "B/4/10" gives built-in
	 * exercise 4 for 10 reps. The first part is ignored, and short or non-numeric entries are not
	 * skipped but make parsing throw, so an empty exercises string fails.
	 */
	private void loadCircuitExercises(CircuitWorkout circuitWorkout, String content) {
		String[] exercisesString = content.split(",");
		for(String s : exercisesString) {
			String[] contentString = s.split("/");
			int exerciseId = Integer.parseInt(contentString[1]);
			int repetitions = Integer.parseInt(contentString[2]);
			Exercise exercise = exercicesDb.getExercise(exerciseId);
			
			ExerciseReps exerciseReps = new ExerciseReps();
			exerciseReps.setExercise(exercise);
			exerciseReps.setRepetitions(repetitions);
			circuitWorkout.addExerciseRepetition(exerciseReps);
		}
	}

	/**
	 * Only the second part of each entry is read; for example, "B/4,B/9" gives exercises 4 and 9
	 * in that order. Ids are parsed in a first pass, so a malformed entry throws before any
	 * lookup, and the new list replaces the workout's exercises as a whole.
	 */
	private void loadHIITExercises(HIITWorkout hiitWorkout, String content) {
		String[] exercisesString = content.split(",");
		long[] exercisesIndices = new long[exercisesString.length];
		for(int i=0; i<exercisesIndices.length; i++) {
			String[] contentString = exercisesString[i].split("/");
			exercisesIndices[i] = Long.parseLong(contentString[1]);
		}
		List<Exercise> exercises = new ArrayList<Exercise>();
		for(int i=0; i<exercisesIndices.length; i++) {
			long exId = exercisesIndices[i];
			Exercise exercice = exercicesDb.getExercise(exId);
			exercises.add(exercice);
		}
		hiitWorkout.setExercises(exercises);
	}

	/**
	 * label_fr comes from getLabel and label_en from getLabel_en, so deserialize on a French
	 * device reads the first, and other languages fall back to the second.
	 */
	@Override
	public JsonElement serialize(AbstractWorkout workout, Type typeOfT, JsonSerializationContext context) {
		JsonObject element = new JsonObject();
		element.addProperty("id", workout.getId());
		element.addProperty("type", workout.getWorkoutType().name());
		element.addProperty("label_fr", workout.getLabel());
		element.addProperty("label_en", workout.getLabel_en());
		element.addProperty("level", workout.getLevel().name());
		
		String equipment = workout.getEquipment().name();
		element.addProperty("equipment", equipment);
		element.addProperty("premium", workout.isPremiumOnly());
		switch(workout.getWorkoutType()) {
			// Only the exercises are written, matching deserialize, which reads nothing else for
			// Tabata.
			case Tabata: {
				TabataWorkout tabataWorkout = (TabataWorkout) workout;
				element.addProperty("exercises", getContentString(tabataWorkout));
				break; 
			}
			case HIIT: {
				HIITWorkout hiitWorkout = (HIITWorkout) workout;
				element.addProperty("exercises", getContentString(hiitWorkout));
				element.addProperty("workInterval", hiitWorkout.getWorkInterval());
				element.addProperty("restInterval", hiitWorkout.getRestInterval());
				element.addProperty("circuitCount", hiitWorkout.getCircuitCount());
				// Written under the same key that deserialize reads as optional.
				element.addProperty("inter_round_time", hiitWorkout.getInterCircuitTime());
				break;
			}
			case AMRAP: {
				AMRAPWorkout circuitWorkout = (AMRAPWorkout) workout;
				element.addProperty("exercises", getContentString(circuitWorkout));
				// deserialize reads this text back through Time.fromString.
				String totalTimeString = "" + circuitWorkout.getTotalDuration().format();
				element.addProperty("totalTime", totalTimeString);
				break;
			}
			case ForTime: {
				ForTimeWorkout forTimeWorkout = (ForTimeWorkout) workout;
				element.addProperty("exercises", getContentString(forTimeWorkout));
				element.addProperty("circuitCount", forTimeWorkout.getCircuitCount());
				break;
			}
			case EMOM: {
				EMOMWorkout emomWorkout = (EMOMWorkout) workout;
				element.addProperty("exercises", getContentString(emomWorkout));
				String totalTimeString = "" + emomWorkout.getTotalDuration().format();
				element.addProperty("totalTime", totalTimeString);
				break;
			}
		}
		return element;
	}

	/**
	 * Same encoding as UserWorkoutsDataSource, though loadCircuitExercises ignores the letter
	 * written here.
	 */
	private String getContentString(CircuitWorkout circuitWorkout) {
		StringBuilder builder = new StringBuilder();
		Iterator<ExerciseReps> it = circuitWorkout.getContent().iterator();
		while(it.hasNext()) {
			ExerciseReps e = it.next();
			builder.append(getExerciceString(e.getExercise()));
			builder.append("/");
			builder.append(e.getRepetitions());
			if(it.hasNext()) 
				builder.append(",");
		}
		return builder.toString();
	}

	private String getContentString(HIITWorkout hiitWorkout) {
		StringBuilder builder = new StringBuilder();
		Iterator<Exercise> it = hiitWorkout.getExercises().iterator();
		while(it.hasNext()) {
			Exercise next = it.next();
			builder.append(getExerciceString(next));
			if(it.hasNext())
				builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * Anything not stored in UserDB is written as B; for example, built-in exercise 4 gives "B/4".
	 */
	private String getExerciceString(Exercise exercise) {
		String string = "B/";
		if(exercise.getStorage() == Storage.UserDB)
			string = "U/";
		return string + exercise.getId();
	}

}
