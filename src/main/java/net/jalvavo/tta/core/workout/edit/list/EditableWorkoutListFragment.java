/*
 * Lists the user's own workouts and handles creating, archiving and deleting them. Each time the
 * fragment resumes, it reloads the workouts from UserWorkoutsDataSource. It adds each workout's
 * performed count from the diary and then hands the list to the adapter. Creating is subject to a
 * quota for non-pro users and goes through a type-choice dialog that opens EditWorkoutSettings.
 * Archiving and deleting change the database first and then drop the row from the adapter without
 * a reload. Deleting is allowed for pro users only.
 */
package net.jalvavo.tta.core.workout.edit.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import net.jalvavo.tta.core.CTAApp;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.edit.EditWorkoutSettings;

public class EditableWorkoutListFragment extends Fragment {
    /**
     * Limit on stored workouts for non-pro users: with 2, creating is allowed at counts 0 and 1
     * and blocked at 2.
     */
    private static final int QUOTA = 2;
    protected ListView list;
    protected List<AbstractWorkout> workouts;
    CustomWorkoutListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_list_view, container, false);
        this.list = (ListView) contentView.findViewById(R.id.dataList);
        this.adapter = new CustomWorkoutListAdapter(this.getActivity());
        this.list.setAdapter(this.adapter);
        // The fragment instance is retained across configuration changes, but the list and adapter
        // are still rebuilt on each onCreateView.
        setRetainInstance(true);

        // Setup "Add" floating button
        FloatingActionButton addEntry = (FloatingActionButton) contentView.findViewById(R.id.add_entry);
        addEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createWorkout();
            }
        });

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new data source is created on every resume, so workouts edited in other screens show
        // up on return.
        UserWorkoutsDataSource dbHelper = new UserWorkoutsDataSource(this.getActivity());
        DiaryDatasource diary = new DiaryDatasource(this.getActivity());
        diary.open();
        dbHelper.open();

        // Get current active list
        workouts = dbHelper.getWorkouts();

        // Close the workouts DB
        dbHelper.close();

        // Fill performance data
        for (AbstractWorkout workout : workouts) {
            // The diary supplies the count for each workout, which is stored on the workout object
            // for the row to show.
            int performedTimes = diary.getPerformedTimes(workout);
            workout.setPerformedTimes(performedTimes);
        }

        // Close diary
        diary.close();

        // Show content
        adapter.setContent(workouts);
    }

    public boolean isAvailable() {
        // Pro users skip the database count entirely and are always allowed.
        boolean available = true;

        if (! TTAActivity.isProVersion()) {
            UserWorkoutsDataSource dbHelper = new UserWorkoutsDataSource(this.getActivity());
            dbHelper.open();
            int createdWorkouts = dbHelper.getWorkoutCount();
            dbHelper.close();
            // For example, a count of 1 gives true and a count of 2 gives false against a QUOTA of
            // 2.
            available = (createdWorkouts < QUOTA);
        }

        return available;
    }

    private void createWorkout() {
        boolean available = isAvailable();

        if (available) {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            // The labels are the enum constant names, which lets valueOf map the chosen label
            // back; index 0, HIIT, is preselected.
            final String[] items = {WorkoutType.HIIT.name(), WorkoutType.AMRAP.name(), WorkoutType.ForTime.name(), WorkoutType.EMOM.name()};
            adb.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes on the first tap, so choosing a type acts at once without
                    // a confirm step.
                    dialog.cancel();
                    ((CTAApp)getActivity().getApplication()).trackEvent("Action", "Create", "Workout");

                    WorkoutType workoutType = WorkoutType.valueOf(items[which]);
                    Intent intent = new Intent(getActivity(), EditWorkoutSettings.class);
                    // A fresh workout of the chosen type is passed to the editor, and the
                    // CreateMode flag marks it as new.
                    intent.putExtra("Workout", workoutType.createNew());
                    intent.putExtra("CreateMode", true);
                    startActivity(intent);
                }
            });
            adb.setNegativeButton(R.string.cancel, null);
            adb.setTitle(R.string.select_type);
            adb.show();
        }
        else {
            // Over the quota, only a message is shown and no dialog opens.
            String circuitLimit = getResources().getString(R.string.circuit_limit);
            Toast.makeText(getActivity(), circuitLimit, Toast.LENGTH_LONG).show();
        }
    }

    public void archiveWorkout(AbstractWorkout selectedWorkout) {
        UserWorkoutsDataSource dbHelper = new UserWorkoutsDataSource(this.getActivity());

        dbHelper.open();
        // The database is updated before the adapter, and the row is then removed in place rather
        // than by reloading the list.
        dbHelper.archiveWorkout(selectedWorkout);
        dbHelper.close();

        adapter.removeItem(selectedWorkout);
    }

    public void removeWorkout(AbstractWorkout selectedWorkout) {
        // Only pro users can delete; others get a message and the workout stays in both the
        // database and the list.
        if (TTAActivity.isProVersion()) {
            UserWorkoutsDataSource dbHelper = new UserWorkoutsDataSource(this.getActivity());

            dbHelper.open();
            dbHelper.deleteWorkout(selectedWorkout);
            dbHelper.close();

            adapter.removeItem(selectedWorkout);
        } else {
            String circuitLimit = getActivity().getResources().getString(R.string.circuit_delete_lock);
            Toast.makeText(getActivity(), circuitLimit, Toast.LENGTH_LONG).show();
        }
    }
}
