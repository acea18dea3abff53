/*
 * A serializable record of one exercise: id and storage, label, type, image name, optional video
 * and description. The thumbnail prefers the video over the image. The type is held as an
 * ExerciseType but set from a string whose first letter gets capitalized, and read back in
 * lowercase. The bitmap is transient, so it is null after deserialization until setImageBitmap is
 * called again.
 */
package net.jalvavo.tta.core.workout.data;

import android.graphics.Bitmap;

import java.io.Serializable;

import net.jalvavo.tta.core.exercises.ExerciseType;

public class Exercise implements Serializable {
    public static final String EXTRA_ID = "EXERCISE_ID";
    public static final String EXTRA_STORAGE = "STORAGE";
    private static final long serialVersionUID = 5423639769976708370L;
    private Storage storage = Storage.BuiltinDB;
    private String label;
    private ExerciseType type;
    private String image = "custom";
    private long id;
    private transient Bitmap imageBitmap;
    private String description;
    private String video;

    public void setId(long id) {
        this.id = id;
    }

    public long getId(){
        return id;
    }

    public Storage getStorage() {
        return storage;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        // A null or empty video falls back to the image.
        if (video != null && video.length() != 0){
            return video;
        }
        return image;
    }

    public boolean isVideoAvailable(){
        return video != null && video.length() != 0;
    }

    public void setType(String string) {
        // Only the first character is upper-cased; for example, "abc" is looked up as "Abc". A
        // name with no matching constant makes valueOf throw IllegalArgumentException.
        type = ExerciseType.valueOf(string.substring(0, 1).toUpperCase()
                + string.substring(1));
    }

    public String getType() {
        // Lower-cases the whole name, so the value only matches the string given to setType when
        // the constant has a single capital letter.
        return type.name().toLowerCase();
    }

    public ExerciseType getExerciseType() {
        return type;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
