/*
 * Lists every user exercise followed by every built-in exercise in one flat list, and builds each
 * row as an AddExerciseListItem kept in the row view's tag, so recycled views skip inflation and
 * view lookups. The list is filled once in the constructor and refilled by reloadDatabases, which
 * then notifies the list view.
 */
package net.jalvavo.tta.core.workout.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.db.BuiltInExercisesDb;
import net.jalvavo.tta.core.workout.data.db.UserExercisesDb;

/**
 * Custom adapter for displaying user and built-in exercises.
 */
public class AllExercisesListAdapter extends BaseAdapter {

    EditWorkoutContent activity;
    /**
     * User exercises are added first, so the first entries are user exercises and built-in ones
     * follow; getItem and getView index straight into this list.
     */
    List<Exercise> exercises = new ArrayList<>();

    public AllExercisesListAdapter(EditWorkoutContent activity) {
        this.activity = activity;

        UserExercisesDb userExercisesDb = new UserExercisesDb();
        userExercisesDb.openDb(activity);
        exercises.addAll(userExercisesDb.getExercises());
        userExercisesDb.close();

        BuiltInExercisesDb myDataBase = new BuiltInExercisesDb();
        myDataBase.openDb(activity);
        exercises.addAll(myDataBase.getExercises());
    }

    public void reloadDatabases() {

        // Clearing first keeps a reload from appending a second copy of every entry.
        exercises.clear();

        UserExercisesDb userExercisesDb = new UserExercisesDb();
        userExercisesDb.openDb(activity);
        exercises.addAll(userExercisesDb.getExercises());
        userExercisesDb.close();

        BuiltInExercisesDb myDataBase = new BuiltInExercisesDb();
        myDataBase.openDb(activity);
        exercises.addAll(myDataBase.getExercises());

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's position, so a row's id changes when a reload reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddExerciseListItem workoutListItem;

        // re-use an old view, or inflate a new one
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.add_exercise_listitem, null);

            workoutListItem = new AddExerciseListItem(activity, convertView);
            convertView.setTag(workoutListItem);
        } else {
            // A recycled view already holds the AddExerciseListItem that was put in its tag when
            // it was inflated.
            workoutListItem = (AddExerciseListItem) convertView.getTag();
        }

        Exercise exercise = this.exercises.get(position);

        // update content displayed from the exercise
        workoutListItem.updateView(exercise);

        // return the populated view
        return convertView;
    }
}
