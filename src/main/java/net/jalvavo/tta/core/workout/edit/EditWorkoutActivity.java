/*
 * Edits a stored user workout: the workout named by the WorkoutId extra is loaded on the first
 * resume, and its name, type and content are shown, with content rows and a settings fragment that
 * depend on the type. Changes are made to the workout object in memory, and picking another type
 * swaps it for a fresh workout of that type. Each refresh rebuilds a WorkoutPresenter, which
 * supplies the content list's adapter and maps tapped rows to exercises. The save handler writes
 * the workout back through UserWorkoutsDataSource, while back finishes without writing.
 */
package net.jalvavo.tta.core.workout.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.exercises.ViewExerciseActivity;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.edit.fragments.IntervalConfigFragment;
import net.jalvavo.tta.core.workout.edit.fragments.RepeatConfigFragment;

/**
 * Edits the name, type and content of a user workout.
 */
public class EditWorkoutActivity extends TTAActivity {

    ListView contentList;
    FloatingActionButton saveFAB;
    Spinner workoutTypeSpinner;
    EditText workoutNameInput;
    /**
     * Null until the first onResume loads it; replaced by a new object when the type changes.
     */
    AbstractWorkout workout;

    /**
     * Recreated on every refreshView, so it matches the adapter currently on the list that
     * showExercise reads positions from.
     */
    WorkoutPresenter workoutPresenter;
    long workoutId;

    @Override
    protected void doCreate(Bundle savedInstanceState) {

        showBanners = false;
        trackActivity("View Workout");

        // A missing extra yields id 0.
        workoutId = getIntent().getLongExtra("WorkoutId", 0);

        setContentView(R.layout.activity_edit_workout);

        contentList = (ListView) findViewById(R.id.activitiesView);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                showExercise(position);
            }
        });
        saveFAB = (FloatingActionButton) findViewById(R.id.stopEditingFAB);

        workoutTypeSpinner = (Spinner) findViewById(R.id.workoutTypeSpinner);
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_bar_item);

        // updateWorkoutType maps spinner position p to values()[p + 1] and refreshView selects
        // getIndex() - 1, so both conversions are paired with this list, which leaves Tabata out.
        WorkoutType[] types = WorkoutType.values();
        for (WorkoutType type : types) {
            if (type != WorkoutType.Tabata)
                spinnerAdapter.add(getText(type.getText()));
        }

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_bar__dropdown_item);
        workoutTypeSpinner.setAdapter(spinnerAdapter);
        workoutTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateWorkoutType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        final View focusDummy = findViewById(R.id.focusDummy);
        workoutNameInput = (EditText) findViewById(R.id.workoutNameInput);
        workoutNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE hides the keyboard and moves focus to the dummy view, which brings the save
                // button back through the focus listener; any other editor action copies the text
                // into the label.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(workoutNameInput.getWindowToken(), 0);
                    focusDummy.requestFocus();
                    handled = true;
                } else {
                    workout.setLabel(workoutNameInput.getText().toString());
                }
                return handled;
            }

        });

        workoutNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    saveFAB.setVisibility(FloatingActionButton.INVISIBLE);
                else
                    saveFAB.setVisibility(FloatingActionButton.VISIBLE);
            }
        });

    }


    protected void updateWorkoutType(int position) {
        // Example: spinner position 0 maps to values()[1].
        WorkoutType newType = WorkoutType.values()[position + 1];

        if (workout.getWorkoutType() != newType) {
            // Only the id, creation date and label are copied into the workout made by createNew,
            // so the old content isn't carried over.
            AbstractWorkout newWorkout = newType.createNew();
            newWorkout.setId(workoutId);
            newWorkout.setCreationDate(CalendarUtil.dateToInt(workout.getCreationDate()));
            newWorkout.setLabel(workout.getLabel());

            // New workout type, let's repopulate
            workout = newWorkout;
        }

        // The refresh runs even when the type is unchanged, rebuilding the presenter, the adapter
        // and the settings fragment.
        refreshView();

    }


    public void back(View view) {
        finish();
    }

    public void save(View view) {
        // Focus leaves the name field first, as in the DONE action, so the keyboard closes before
        // the activity ends.
        View focusDummy = findViewById(R.id.focusDummy);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(workoutNameInput.getWindowToken(), 0);
        focusDummy.requestFocus();

        // The label is read from the input here because the DONE action leaves the label
        // untouched.
        workout.setLabel(workoutNameInput.getText().toString());

        // The data source is opened just for this save and closed before finishing.
        UserWorkoutsDataSource datasource = new UserWorkoutsDataSource(this);
        datasource.open();

        datasource.save(this.workout);
        datasource.close();

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The workout is loaded from storage on the first resume only, so that an unsaved type
        // or content change held in memory outlives a visit to an exercise.
        if (this.workout == null) {
            UserWorkoutsDataSource dataSource = new UserWorkoutsDataSource(this);
            dataSource.open();
            this.workout = dataSource.getWorkout(this.workoutId);
            dataSource.close();
        }

        // Runs on every resume, so returning from an exercise view rebuilds the list from the
        // workout held in memory.
        refreshView();
    }

    public void refreshView() {
        workoutPresenter = new WorkoutPresenter(this, this.workout);

        workoutNameInput.setText(workout.getLabel());
        // Reverse of the position + 1 in updateWorkoutType.
        int typeIndex = workout.getWorkoutType().getIndex() - 1;
        workoutTypeSpinner.setSelection(typeIndex);

        TextView duration = (TextView) findViewById(R.id.workout_duration);
        duration.setText(workout.getTotalDuration().format());

        // A new adapter is set on each refresh, so the list reflects the current workout object,
        // including one swapped in by a type change.
        ListAdapter adapter = workoutPresenter.createExercisesAdapter();
        contentList.setAdapter(adapter);

        updateSettingsBanner();
    }

    /**
     * Only HIIT, EMOM and ForTime load a settings fragment. Any other type clears the container.
     */
    private
    void updateSettingsBanner() {
        Fragment newFragment;
        switch (workout.getWorkoutType()) {
            case HIIT:
                newFragment = new IntervalConfigFragment();
                loadSettingBannerFragment(newFragment);
                break;
            case EMOM:
                newFragment = new RepeatConfigFragment();
                loadSettingBannerFragment(newFragment);
                break;
            case ForTime:
                newFragment = new RepeatConfigFragment();
                loadSettingBannerFragment(newFragment);
                break;
            default:
                Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.config_fragment_container);
                if (oldFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
                }
                break;
        }
    }

    private void loadSettingBannerFragment(Fragment newFragment) {
        // Add the fragment arguments
        Bundle args = new Bundle();
        // Both fragment types receive the workout as a serializable argument under the
        // IntervalConfigFragment.WORKOUT key; replace drops any fragment already in the container.
        args.putSerializable(IntervalConfigFragment.WORKOUT, workout);
        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.config_fragment_container, newFragment);
        transaction.commit();
    }


    protected void showExercise(int position) {
        Intent myIntent = new Intent(this, ViewExerciseActivity.class);

        // The position comes from the content list and is resolved by the current presenter, not
        // by the adapter's getItem.
        Exercise exercise = workoutPresenter.getExerciseAt(position);
        myIntent.putExtra(Exercise.EXTRA_ID, exercise.getId());
        myIntent.putExtra(Exercise.EXTRA_STORAGE, exercise.getStorage().name());

        startActivity(myIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public AbstractWorkout getWorkout() {
        return workout;
    }

}
