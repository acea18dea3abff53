/*
 * Converts between Exercise objects and their JSON form in the bundled catalogue. Reading picks
 * one label by device language. Writing emits the same label under both language keys.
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
import java.util.Locale;

import net.jalvavo.tta.core.workout.data.Exercise;

public class ExerciseGsonAdapter implements JsonDeserializer<Exercise>, JsonSerializer<Exercise> {

	@Override
	public Exercise deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		// Only French and English labels exist. Any other language falls back to English, so a
		// German device reads label_en.
		String lang = Locale.getDefault().getLanguage();
		if (!lang.equals("fr") && !lang.equals("en")) {
			lang = "en";
		}
		
		Exercise exercise = new Exercise();
		JsonObject object = json.getAsJsonObject();
		// id, the chosen label key and type are read without a null check, unlike the optional
		// video and image keys.
		exercise.setId(object.get("id").getAsLong());

		exercise.setLabel(object.get("label_" + lang).getAsString());
		if (object.get("video") != null) {
			exercise.setVideo(object.get("video").getAsString());
		}
		if (object.get("image") != null) {
			exercise.setImage(object.get("image").getAsString());
		}
		exercise.setType(object.get("type").getAsString());
		return exercise;
	}

	@Override
	public JsonElement serialize(Exercise exercise, Type typeOfT, JsonSerializationContext context) {
		JsonObject object = new JsonObject();
		object.addProperty("id", exercise.getId());
		// The object holds only one label, so both language keys get the same text.
		object.addProperty("label_fr", exercise.getLabel());
		object.addProperty("label_en", exercise.getLabel());
		object.addProperty("video", exercise.getVideo());
		object.addProperty("image", exercise.getImage());
		object.addProperty("type", exercise.getType());
		
		return object;
	}
}
