package net.jalvavo.tta.core.workout.edit;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.Exercise;

/**
 * A single data point view rendered by {@link AllExercisesListAdapter}
 * <p/>
 */
public class AddExerciseListItem {
    EditWorkoutContent activity;
    Exercise exercise;
    ImageView exerciseImageView;
    TextView exerciseNameView;

    /**
     * Holder for one inflated row. Views are looked up once here. The add listener reads the
     * exercise field at click time, so a recycled row adds whatever exercise updateView bound
     * last.
     */
    public AddExerciseListItem(final EditWorkoutContent activity, View convertView) {
        this.activity = activity;

        exerciseImageView = (ImageView) convertView.findViewById(R.id.exercise_image);
        exerciseNameView = (TextView) convertView.findViewById(R.id.exercise_name);

        ImageButton addButton = (ImageButton) convertView.findViewById(R.id.add_exercise_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.addExercise(exercise);
            }
        });
    }

    /**
     * Update the view
     */
    public void updateView(Exercise exercise) {
        this.exercise = exercise;

        exerciseNameView.setText(exercise.getLabel());

        // For a thumbnail "x" the asset path is "images/x.png".
        String imagePath = "images/" + exercise.getThumbnail() + ".png";
        AssetManager am = activity.getAssets();
        try {
            // A bitmap the exercise already holds is used as is. The asset is read only when it
            // returns null. If opening the asset throws, the image view shows none.
            Bitmap bitmap = exercise.getImageBitmap();
            if (bitmap == null) {
                BufferedInputStream buf = new BufferedInputStream(am.open(imagePath));
                bitmap = BitmapFactory.decodeStream(buf);
                buf.close();
            }
            exerciseImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            exerciseImageView.setImageBitmap(null);
        }

    }
}
