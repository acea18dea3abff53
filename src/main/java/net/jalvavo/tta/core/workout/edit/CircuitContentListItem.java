/*
 * Binds one workout row view: its name, thumbnail and, for a repetition entry, its rep count. In
 * editable mode it also wires the delete button, and a tap on the count opens a number picker. The
 * row is rebound through one of two updateView overloads, one for an ExerciseReps and one for a
 * bare Exercise that hides the count. Whichever overload ran last decides what item holds, and so
 * how deleteItem and editReps act. Edits write straight into the bound ExerciseReps and redraw the
 * row, while deletion goes back through the adapter passed in.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.Activity;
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
import net.jalvavo.tta.core.utils.NumberPickUpdater;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.ExerciseReps;

/**
 * A single data point view rendered by {@link CircuitContentListAdapter}
 * <p/>
 */
public class CircuitContentListItem {
    Activity activity;
    /**
     * Holds the ExerciseReps or Exercise last passed to updateView; editReps casts it to
     * ExerciseReps.
     */
    Object item;
    /**
     * The row's position, set by HIITContentListAdapter: a bare exercise may appear in several rows.
     */
    int position;
    ImageView exerciseImageView;
    TextView exerciseNameView;
    TextView repetitionsView;
    TextView crossView;
    WorkoutContentListAdapter hiitContentListAdapter;
    /**
     * Set from the constructor argument; updateView also uses it to decide whether a non-zero
     * count is clickable.
     */
    boolean editable = false;

    public CircuitContentListItem(WorkoutContentListAdapter hiitContentListAdapter, View convertView, boolean editable) {
        this.hiitContentListAdapter = hiitContentListAdapter;
        this.activity = hiitContentListAdapter.getActivity();

        exerciseImageView = (ImageView) convertView.findViewById(R.id.exercise_image);
        exerciseNameView = (TextView) convertView.findViewById(R.id.exercise_name);
        repetitionsView = (TextView) convertView.findViewById(R.id.reps);
        crossView = (TextView) convertView.findViewById(R.id.cross);

        View context_layout = convertView.findViewById(R.id.context_command);
        this.editable = editable;
        // Without editing, the whole context command area is removed from the layout and no
        // listeners are attached.
        if (!editable) {
            context_layout.setVisibility(View.GONE);
        } else {
            ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.delete_exercise_button);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem();
                }
            });

            repetitionsView.setBackgroundResource(R.drawable.value_edit);
            repetitionsView.setClickable(true);
            repetitionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editReps();
                }
            });
        }
    }

    protected void editReps() {
        final ExerciseReps reps = (ExerciseReps) item;
        // The picker runs from 1 to 500 and starts at the current count, so it can't set 0, the
        // value that makes updateView show the fill text.
        int min = 1;
        Pickers.pickNumber(activity, R.string.repeat_count, reps.getRepetitions(), min, 500, new NumberPickUpdater() {
            @Override
            public void update(int number) {
                // The new count is written into the entry object the row was bound to, then the
                // row is redrawn from it.
                reps.setRepetitions(number);
                updateView(reps);
            }
        });
    }

    protected void deleteItem() {
        // Removal goes through the adapter, which notifies the list. A bare exercise is removed by
        // its row, since equal exercises can repeat.
        if (item instanceof Exercise) {
            ((HIITContentListAdapter) hiitContentListAdapter).removeItem(position);
        } else {
            hiitContentListAdapter.removeItem(item);
        }
    }

    /**
     * Update the view
     */
    public void updateView(ExerciseReps exerciseReps) {
        item = exerciseReps;

        exerciseNameView.setText(exerciseReps.getExercise().getLabel());

        // A count of 0 shows the fill text, hides the cross and blocks taps, so it can't be
        // edited; any other count is tappable only in editable rows.
        if (exerciseReps.getRepetitions() != 0) {
            repetitionsView.setClickable(editable);
            crossView.setVisibility(View.VISIBLE);
            repetitionsView.setText(exerciseReps.getRepetitions() + "");
        } else {
            crossView.setVisibility(View.INVISIBLE);
            repetitionsView.setText(R.string.fill);
            repetitionsView.setClickable(false);
        }

        Exercise exercise = exerciseReps.getExercise();
        String imagePath = "images/" + exercise.getThumbnail() + ".png";
        AssetManager am = activity.getAssets();
        try {
            // A bitmap the exercise already holds is used; otherwise images/<thumbnail>.png is
            // read from the assets, and a failed open leaves the image empty.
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

    public void updateView(Exercise exercise) {
        item = exercise;

        exerciseNameView.setText(exercise.getLabel());
        // A bare-exercise row has no count, so both the cross and the count are taken out of the
        // layout.
        crossView.setVisibility(View.GONE);
        repetitionsView.setVisibility(View.GONE);

        String imagePath = "images/" + exercise.getThumbnail() + ".png";
        AssetManager am = activity.getAssets();
        try {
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
