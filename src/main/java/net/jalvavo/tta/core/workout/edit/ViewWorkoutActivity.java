/*
 * Shows one workout, loaded from the user database or the built-in database depending on the
 * "Source" intent extra, and lets the user open its exercises, edit it, or start a session.
 * onResume reloads the workout and refreshView rebuilds the header, the exercise list (through a
 * WorkoutPresenter) and a settings fragment chosen by workout type, so changes made in the edit
 * screens appear on return. Starting a session needs the current user's latest weight in
 * kilograms. Without one, a dialog either opens the profile editor, whose successful result
 * re-runs startSession through onActivityResult, or continues with the fixed value 70.
 */
package net.jalvavo.tta.core.workout.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.exercises.ViewExerciseActivity;
import net.jalvavo.tta.core.user.EditProfileActivity;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.utils.DialogListener;
import net.jalvavo.tta.core.utils.Dialogs;
import net.jalvavo.tta.core.utils.views.WeightUnit;
import net.jalvavo.tta.core.weight.WeightEntry;
import net.jalvavo.tta.core.weight.db.WeightDB;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.edit.fragments.IntervalConfigFragment;
import net.jalvavo.tta.core.workout.edit.fragments.RepeatConfigFragment;
import net.jalvavo.tta.core.workout.runtime.ExecuteWorkoutActivity;

public class ViewWorkoutActivity extends TTAActivity {
    AbstractWorkout workout;
    /**
     * When the extras are absent, workoutId defaults to 0 and logEntryId to -1; logEntryId is only
     * passed on unchanged to the execution screen.
     */
    long workoutId, logEntryId;
    Storage storage;

    ListView contentList;
    /**
     * refreshView resets this on every call and sets it again only for user workouts that the
     * diary has never recorded.
     */
    boolean inEditMode = false;
    WorkoutPresenter workoutPresenter;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        showBanners = false;

        trackActivity("View Workout");

        // The Source extra must be the name of a Storage constant; a missing or unknown value
        // makes valueOf throw.
        storage = Storage.valueOf(getIntent().getStringExtra("Source"));
        workoutId = getIntent().getLongExtra("WorkoutId", 0);
        logEntryId = getIntent().getLongExtra("WorkoutLog", -1);

        setContentView(R.layout.activity_view_workout);

        contentList = (ListView)findViewById(R.id.activitiesView);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showExercise(position);
            }
        });

        // The start button stays visible unless the caller explicitly passes CanStart as false.
        if (!getIntent().getBooleanExtra("CanStart", true)) {
            findViewById(R.id.startSessionButton).setVisibility(View.GONE);
        }
    }

    public void back(View view) {
        finish();
    }

    public void edit(View view) {
        Intent editWorkoutIntent = new Intent(this, EditWorkoutActivity.class);
        editWorkoutIntent.putExtra("WorkoutId", workoutId);
        editWorkoutIntent.putExtra("Source", storage);
        // Request code 0 gets no handling in onActivityResult; the edited workout is picked up by
        // the reload in onResume instead.
        startActivityForResult(editWorkoutIntent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any storage other than UserDB is read from the built-in workouts database.
        if (storage == Storage.UserDB) {
            UserWorkoutsDataSource dataSource = new UserWorkoutsDataSource(this);
            dataSource.open();
            workout = dataSource.getWorkout(workoutId);
            dataSource.close();
        } else {
            // built in
            BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
            db.openDb(this);
            workout = db.getWorkout(workoutId);
        }

        // Loading here rather than in doCreate means the data is re-read every time this screen
        // comes back to the foreground.
        refreshView();
    }


    private void refreshView() {
        // Edit mode is reset first, so the diary check below decides it afresh on each refresh.
        this.exitEditMode();

        workoutPresenter = new WorkoutPresenter(this, workout);

        TextView title = (TextView) findViewById(R.id.workout_name);
        title.setText(workout.getLabel());

        TextView typeTextView = (TextView) findViewById(R.id.workout_type);
        typeTextView.setText(workout.getWorkoutType().getText());

        TextView duration = (TextView) findViewById(R.id.workout_duration);
        duration.setText(workout.getTotalDuration().format());

        TextView description = (TextView) findViewById(R.id.workout_description);
        description.setText(workoutPresenter.getDescription());

        ListAdapter adapter = workoutPresenter.createExercisesAdapter();
        contentList.setAdapter(adapter);

        updateSettingsBanner();

        // inEditMode was just cleared, so only the built-in flag matters here. For example, a user
        // workout performed 0 times enters edit mode, while one performed 3 times stays out of it.
        if (!workout.isBuiltIn() && ! this.inEditMode) {
            // enter edit mode if workout is new
            DiaryDatasource diary = new DiaryDatasource(this);
            diary.open();
            int count = diary.getPerformedTimes(workout);
            diary.close();

            if (count == 0) {
                enterEditMode();
            }
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout for built-in workouts.
        if (workout.isBuiltIn()) {
            findViewById(R.id.editButton).setVisibility(View.INVISIBLE);
        }
    }

    private void updateSettingsBanner() {
        // Tabata and HIIT share the interval fragment, and EMOM and ForTime share the repeat
        // fragment. Any other type, such as AMRAP, loads nothing and leaves the container as it
        // was.
        switch (workout.getWorkoutType()) {
            case Tabata:
                loadSettingBannerFragment(new IntervalConfigFragment());
                break;
            case HIIT:
                loadSettingBannerFragment(new IntervalConfigFragment());
                break;
            case EMOM:
                loadSettingBannerFragment(new RepeatConfigFragment());
                break;
            case ForTime:
                loadSettingBannerFragment(new RepeatConfigFragment());
                break;
            default:

        }
    }

    /**
     * Replaces the container's fragment, which receives the current workout under
     * IntervalConfigFragment.WORKOUT.
     */
    private void loadSettingBannerFragment(Fragment newFragment) {
        Bundle args = new Bundle();
        args.putSerializable(IntervalConfigFragment.WORKOUT, workout);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.config_fragment_container, newFragment);
        transaction.commit();
    }

    public void enterEditMode() {
        inEditMode = true;
    }

    public void exitEditMode() {
        inEditMode = false;
    }


    public void editSettings(View view) {
        Intent intent = new Intent(this, EditWorkoutSettings.class);
        // The settings and content editors get the workout as an intent extra; this screen only
        // sees their results through the reload in onResume.
        intent.putExtra("Workout", workout);
        startActivity(intent);
    }

    public void editContent(View view) {
        Intent intent = new Intent(this, EditWorkoutContent.class);
        intent.putExtra("Workout", workout);
        startActivity(intent);
    }




    /**
     * The position is the clicked row index, resolved by the same presenter that built the list's
     * adapter, so rows and exercises line up.
     */
    protected void showExercise(int position) {
        Intent myIntent = new Intent(this, ViewExerciseActivity.class);
        Exercise exercise = workoutPresenter.getExerciseAt(position);
        myIntent.putExtra(Exercise.EXTRA_ID, exercise.getId());
        // The storage is sent as its name string, the same form this screen reads for its own
        // Source extra.
        myIntent.putExtra(Exercise.EXTRA_STORAGE, exercise.getStorage().name());

        startActivity(myIntent);
    }

    public void startSession(View view) {
        // get latest weight of the current user
        final AppCache appCache = new AppCache(this);
        final String currentUserId = appCache.getLastUserId();

        WeightDB db = new WeightDB();
        db.open(this);
        // getLatestEntry returns null when the user has no weight entry, which leads to the
        // profile prompt or the fallback value below.
        WeightEntry latestEntry = db.getLatestEntry(currentUserId);
        db.close();

        if (latestEntry != null) {
            double weight = latestEntry.getWeight(WeightUnit.kg);
            execute(weight);
        } else if (!appCache.getIgnoreProfile()){
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so the user must choose either to fill the profile or
            // to continue.
            adb.setCancelable(false);
            adb.setMessage(R.string.profile_data_required);
            adb.setPositiveButton(R.string.fill, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editFullProfile(currentUserId);
                }
            });

            adb.setNegativeButton(R.string.continue_anyway, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    appCache.setIgnoreProfile();
                    // The same fixed value 70 is used here and in the else branch whenever no
                    // weight entry exists.
                    execute(70);
                }
            });

            adb.show();
        } else {
            execute(70);
        }
    }


    private void editFullProfile(String currentUserId) {
        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.putExtra(UserProfile.USER_ID_INTENT_KEY, currentUserId);
        intent.putExtra(UserProfile.ENTER_WEIGHT_INTENT_KEY, true);

        // The request code is checked in onActivityResult to retry the start after the profile
        // is saved.
        startActivityForResult(intent, EditProfileActivity.EDIT_PROFILE_ACTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EditProfileActivity.EDIT_PROFILE_ACTION && resultCode == RESULT_OK) {
            // Passing null is safe because startSession ignores its view. The weight lookup runs
            // again, and if the profile was saved without a weight entry and the ignore flag is
            // still unset, the dialog appears again.
            startSession(null);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * execute runs only when the disclaimer closes with a positive result; any other result starts
     * nothing.
     */
    protected void showDisclaimer(final double userWeight) {
        Dialogs.showDisclaimerDialog(this, new DialogListener() {
            @Override
            public void dialogClosed(DialogResult result) {
                if (result == DialogResult.Positive) {
                    execute(userWeight);
                }
            }
        });
    }

    /**
     * The id and storage come from the loaded workout object rather than the intent fields, while
     * logEntryId is forwarded as received.
     */
    protected void execute(double weight) {
        Intent intent = new Intent(this, ExecuteWorkoutActivity.class);
        intent.putExtra(ExecuteWorkoutActivity.WORKOUT_ID, workout.getId());
        intent.putExtra(ExecuteWorkoutActivity.LOG_ID, logEntryId);
        intent.putExtra(ExecuteWorkoutActivity.WORKOUT_STORAGE, workout.getStorage().name());
        intent.putExtra(ExecuteWorkoutActivity.USER_WEIGHT, weight);
        startActivity(intent);
    }

}
