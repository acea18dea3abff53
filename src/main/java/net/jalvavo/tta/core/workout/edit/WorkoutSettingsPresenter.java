/*
 * Drives the workout settings screen. It picks the settings editor fragment for the workout's
 * type, and on save applies that editor and then either passes the workout on to content editing
 * (create mode) or stores it in the user workouts database and closes. createEditorFragment must
 * be called before save, because save uses the editor it stored.
 */
package net.jalvavo.tta.core.workout.edit;

import android.content.Intent;
import android.os.Bundle;

import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.edit.settings.AMRAPSettingsFragment;
import net.jalvavo.tta.core.workout.edit.settings.AbstractWorkoutSettingsEditor;
import net.jalvavo.tta.core.workout.edit.settings.EMOMSettingsFragment;
import net.jalvavo.tta.core.workout.edit.settings.ForTimeSettingsFragment;
import net.jalvavo.tta.core.workout.edit.settings.HIITSettingsFragment;
import net.jalvavo.tta.core.workout.edit.settings.TabataSettingsFragment;

public class WorkoutSettingsPresenter {
    EditWorkoutSettings activity;
    AbstractWorkoutSettingsEditor editor;
    AbstractWorkout workout;
    boolean createMode;

    public WorkoutSettingsPresenter(EditWorkoutSettings activity, AbstractWorkout workout, boolean createMode) {
        this.activity = activity;
        this.workout = workout;
        this.createMode = createMode;

        // New workouts are marked as UserDB storage right away, so later screens treat them as
        // user workouts.
        if (createMode) {
            workout.setStorage(Storage.UserDB);
        }
    }


    public AbstractWorkoutSettingsEditor createEditorFragment() {
        // The workout's type must match one of the five cases below, because the editor is used
        // without a check once the switch ends.
        editor = null;
        switch (workout.getWorkoutType()) {
            case Tabata:
                editor = new TabataSettingsFragment();
                break;
            case HIIT:
                editor = new HIITSettingsFragment();
                break;
            case AMRAP:
                editor = new AMRAPSettingsFragment();
                break;
            case ForTime:
                editor = new ForTimeSettingsFragment();
                break;
            case EMOM:
                editor = new EMOMSettingsFragment();
                break;
        }

        Bundle args = new Bundle();
        // The editor receives the same workout object this presenter later forwards or saves.
        args.putSerializable(AbstractWorkoutSettingsEditor.WORKOUT_ARGUMENT, workout);
        editor.setArguments(args);
        return editor;
    }

    public void save() {
        // The editor is applied first, so the workout is forwarded or saved only after the
        // editor's apply step.
        editor.apply();

        // In create mode nothing is stored yet: the workout moves on to EditWorkoutContent with
        // CreateMode set, and finishing removes this screen from the back stack.
        if (createMode) {
            Intent intent = new Intent(activity, EditWorkoutContent.class);
            intent.putExtra("Workout", workout);
            intent.putExtra("CreateMode", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Editing an existing workout opens the data source, writes the workout and closes the
            // source within this one call.
            UserWorkoutsDataSource datasource = new UserWorkoutsDataSource(activity);
            datasource.open();
            datasource.save(workout);
            datasource.close();

            activity.finish();
        }
    }
}
