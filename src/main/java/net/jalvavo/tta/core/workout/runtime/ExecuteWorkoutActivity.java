/*
 * Runs a loaded workout on screen and drives a CircuitExecution runtime that reports back through
 * the public setters. doCreate binds the views, reads the workout id, storage and user weight from
 * the intent, and loads the workout. Each onResume before the run has finished reloads the workout
 * and builds a fresh runtime, which restores its position from savedStatus. The first resume
 * launches CountdownActivity; later resumes after a countdown start the runtime directly.
 * circuitFinished and showAchievement post to a handler, which leads through an interstitial ad to
 * WorkoutFinishedActivity, and its result finishes this activity.
 */
package net.jalvavo.tta.core.workout.runtime;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Locale;

import net.jalvavo.tta.core.AdManager;
import net.jalvavo.tta.core.InterstitialAdListener;
import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.achievements.Achievement;
import net.jalvavo.tta.core.achievements.EnergyAchievement;
import net.jalvavo.tta.core.utils.DialogListener;
import net.jalvavo.tta.core.utils.Dialogs;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;
import net.jalvavo.tta.core.workout.runtime.states.CircuitExecution;

public class ExecuteWorkoutActivity extends TTAActivity {

	/**
	 * Bundle key for the finished flag; only saved and restored state use it.
	 */
	private static final String WORKOUT_FINISHED = "WORKOUT_FINISHED";

	public static final String WORKOUT_STORAGE = "workout_storage";
	public static final String WORKOUT_ID = "workoutid";
	public static final String LOG_ID = "logid";
    public static final String USER_WEIGHT = "user_weight";

    private TextView circuitCount;
	private TextView exerciseCount;
	private RuntimeExerciseView exerciseView;
	private TextView timeView;
	private TextView remainingTimeView;
	private TextView caloriesCount;
	private String caloriesCountFormat;

	private ProgressBar progressBar;

	long workoutId = 1;
	long logId = -1;
	Storage workoutStorage = Storage.BuiltinDB;
	AbstractWorkout workout;
	CircuitExecution execution;

	private ViewSwitcher controlsSwitcher;

	ProgressDialog progressDialog;
	public static final int COUNTDOWN_ACTIVITY = 1;
	public static final int FINISHED_ACTIVITY = 2;

	/**
	 * Set once the countdown activity returns and cleared by onPause, so every resume after a
	 * pause counts down again before the runtime starts.
	 */
	boolean started = false;

	/**
	 * Records which of the two controls in controlsSwitcher is showing, so setNextEnabled flips
	 * the switcher only on a real change.
	 */
	boolean nextEnabled = false;
    private Handler threadQueueHandler;
    /**
     * Accumulates the saved and restored instance state, including the runtime's own status, so
     * each runtime built in onResume can continue where the previous one stopped.
     */
    Bundle savedStatus = new Bundle();

    /**
     * Once true, onResume no longer rebuilds or starts a runtime.
     */
    private boolean finished = false;
    /**
     * Passed to each new runtime through setUserWeight; 70 is used when the intent gives no
     * weight.
     */
    double userWeight = 70;

    @Override
    protected void onStart() {
        super.onStart();

        trackActivity("Workout Runtime");
    }

    @Override
    protected void doCreate(Bundle savedInstanceState){
        // circuitFinished and showAchievement post their work to this handler, which belongs to
        // the thread that ran doCreate.
        threadQueueHandler = new Handler();

        setContentView(R.layout.activity_runtime);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		exerciseView = (RuntimeExerciseView) findViewById(R.id.exercise_view);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        circuitCount = (TextView) findViewById(R.id.circuit_count);
		exerciseCount = (TextView) findViewById(R.id.exercise_count);
		caloriesCount = (TextView) findViewById(R.id.calories_count);

		timeView = (TextView) findViewById(R.id.time);
        remainingTimeView = (TextView) findViewById(R.id.total_remaining_time);
        progressBar = (ProgressBar) findViewById(R.id.workout_progress);
		caloriesCountFormat = getResources().getString(R.string.calories_count);

		controlsSwitcher = (ViewSwitcher) findViewById(R.id.controls_switcher);

        progressBar.setMax(100);

		workoutId = getIntent().getLongExtra(WORKOUT_ID, 0);
		// Storage.valueOf throws if the extra is missing or is not a Storage constant name.
		workoutStorage = Storage.valueOf(getIntent().getStringExtra(WORKOUT_STORAGE));

		// Must run before trackEvent and setTitle, which both read the workout label.
		loadWorkout();

        trackEvent("Workout " + workoutStorage.name(), "Start", workout.getLabel());

		logId = getIntent().getLongExtra(LOG_ID, -1);
        userWeight = getIntent().getDoubleExtra(USER_WEIGHT, 70);

		setTitle(workout.getLabel());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);
    }

	public long getLogId() {
		return logId;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong(WORKOUT_ID, workoutId);
		outState.putString(WORKOUT_STORAGE, workoutStorage.name());
		outState.putBoolean(WORKOUT_FINISHED, finished);
        outState.putDouble(USER_WEIGHT, userWeight);

		// The execution stores its own status in the same bundle. The bundle is also copied into
		// savedStatus so onResume can restore it without recreation. A screen restored after the
		// run finished has no execution.
		if (execution != null) {
			// The runtime writes its position into the same bundle, so restoreStatus in onResume
			// reads it back from savedStatus.
			execution.storeStatus(outState);
		}
		savedStatus.putAll(outState);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		workoutId = savedInstanceState.getLong(WORKOUT_ID);
		workoutStorage = Storage.valueOf(savedInstanceState.getString(WORKOUT_STORAGE));
		// Restoring the finished flag stops onResume from starting the workout again after
		// recreation.
		finished = savedInstanceState.getBoolean(WORKOUT_FINISHED);
		savedStatus.putAll(savedInstanceState);
        userWeight = savedInstanceState.getDouble(USER_WEIGHT);
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    protected void onPause() {
        super.onPause();

        if(started) {
            // Stopping the runtime and clearing started means the next resume shows the countdown
            // again.
            execution.stop();
            started = false;

            if (pauseDialog != null) {
                pauseDialog.dismiss();
            }
        }

        if (execution != null) {
            // Cleanup runs whenever a runtime exists, even one that never started, because
            // onResume built it before the countdown.
            execution.cleanup();
        }
    }

    @Override
    protected void onDestroy() {
        if (execution != null) {
            execution.cleanup();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!finished) {
            // The workout is reloaded and a new runtime is built on every resume. The runtime's
            // position comes from savedStatus.
            loadWorkout();

            Time totalTime = workout.getTotalDuration();
            if (!totalTime.isValid()) {
                // Hide remaining time display
                setRemainingTimeVisible(false);
            }

            execution = workout.buildRuntime(this);
            // On the first resume savedStatus holds no runtime status yet, so the runtime starts
            // from whatever its restoreStatus treats as the beginning.
            execution.restoreStatus(savedStatus);

            execution.setUserWeight(userWeight);

            execution.setView(this);

            // onActivityResult runs before onResume, so the resume that follows a returning
            // countdown takes the start branch.
            if (!started) {
                Intent myIntent = new Intent(this, CountdownActivity.class);
                startActivityForResult(myIntent, COUNTDOWN_ACTIVITY);
            } else {
                execution.start();
            }
        }
    }

	/**
	 * Reads the workout by workoutId from the store named by workoutStorage; for any other storage
	 * value the workout field keeps its previous value.
	 */
	private void loadWorkout() {
		if (workoutStorage == Storage.UserDB) {
			UserWorkoutsDataSource db = new UserWorkoutsDataSource(this);
			db.open();

			workout = db.getWorkout(workoutId);

			db.close();
		} else if (workoutStorage == Storage.BuiltinDB) {
			BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
			db.openDb(this);

			workout = db.getWorkout(workoutId);
		}
    }

	public void next(View view) {
		execution.nextState();
	}

	@SuppressWarnings("UnusedParameters")
	public void previous(View view) {
	}

	public void setCircuitPosition(int circuit, int exercise) {
		circuitCount.setText(""+circuit);
		exerciseCount.setText(""+exercise);
	}

	/**
	 * The bar maximum is 100 (set in doCreate), so the percentage is rounded to a whole step; 42.6
	 * becomes 43.
	 */
	public void setWorkoutProgress(double percent) {
        int rounded = (int) Math.round(percent);
		progressBar.setProgress(rounded);
	}

	public void setTime(Time time) {
		timeView.setText(time.format());
	}

	public void setRemainingTimeVisible(boolean visible) {
        if(visible) {
            remainingTimeView.setVisibility(View.VISIBLE);
        } else {
            remainingTimeView.setVisibility(View.GONE);
        }
	}

	public void setRemainingTime(Time time) {
		// The remaining time is shown with a leading minus, for example "-" followed by the
		// formatted time.
		remainingTimeView.setText("-" + time.format());
	}

	public void setCaloriesBurnt(double kcal) {
		// Locale.ENGLISH keeps the number format fixed whatever the device locale is.
		caloriesCount.setText(String.format(Locale.ENGLISH, caloriesCountFormat, kcal));
	}
	
	public void setExerciseTime(String text) {
		exerciseView.setRepOrTimeText(text);
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it pauses and lets the dialog decide.
		pause(null);
	}

	AlertDialog pauseDialog;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch(item.getItemId()) {
			case android.R.id.home:
				// Before the run ends, Up behaves like back; afterwards default handling applies.
				// In both cases the item is reported as handled.
				if(!finished) {
					// simulate back press
					pause(null);
				} else {
					super.onOptionsItemSelected(item);
				}
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Pauses the runtime and shows the paused dialog. A positive answer resumes, and any other
	 * answer finishes the activity. pauseDialog is cleared on close so onPause does not dismiss a
	 * dialog that is already gone.
	 */
	public void pause(@SuppressWarnings("UnusedParameters") View view) {
		execution.pause();

		pauseDialog = Dialogs.showPausedDialog(this, new DialogListener() {
			@Override
			public void dialogClosed(DialogResult result) {
				if (result == DialogResult.Positive) {
					execution.resume();
				} else {
					finish();
				}

				pauseDialog = null;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// started is set for any result code, including a cancelled countdown.
		if (requestCode == COUNTDOWN_ACTIVITY) {
			started = true;
		} else if(requestCode == FINISHED_ACTIVITY) {
            // The finished screen has been closed, so the workout run ends too.
            finish();
		} else if(requestCode == Achievement.ACHIEVEMENT_ACTION) {
            finish();
        }
	}

	public void setTotalTime(CharSequence currentTime) {
		timeView.setText(currentTime);
	}

	public void setRestMode(Exercise exercise, String text) {
		exerciseView.setRestMode(exercise, text);
	}

	public void setNextExercise(Exercise exercise, String timeOrReps) {
		exerciseView.setNextExercise(exercise, timeOrReps);

		exerciseView.invalidate();
	}

	/**
	 * Marks the run finished and shows a wait dialog while the achievement is prepared; onDestroy
	 * dismisses the dialog.
	 */
	public void circuitFinished() {
		threadQueueHandler.post(new Runnable() {
			@Override
			public void run() {
				finished = true;

				progressDialog = new ProgressDialog(ExecuteWorkoutActivity.this);
				progressDialog.setTitle(R.string.please_wait);
				progressDialog.show();
			}
		});
	}

	public void showAchievement(final Achievement achievement) {
		threadQueueHandler.post(new Runnable() {
			@Override
			public void run() {
				workoutCompleteView(achievement);
			}
		});
	}

	public void workoutCompleteView(final Achievement achievement) {
        // The finished screen opens only from the ad listener's adClosed callback.
        AdManager.showInterstitialAd(new InterstitialAdListener() {
            @Override
            public void adClosed() {
                showStandardFinishedActivity(achievement);
            }
        });
	}

	protected void showStandardFinishedActivity(Achievement achievement) {
		// The cast throws ClassCastException unless the achievement is an EnergyAchievement.
		EnergyAchievement energy = (EnergyAchievement)achievement;
		Intent intent = new Intent(ExecuteWorkoutActivity.this, WorkoutFinishedActivity.class);
		intent.putExtra(WorkoutFinishedActivity.MESSAGE, achievement.getMessage(this));
		intent.putExtra(WORKOUT_STORAGE, workout.getStorage().name());
		intent.putExtra(WORKOUT_ID, workout.getId());
		intent.putExtra(WorkoutFinishedActivity.TODAY_WORKOUT_TIME, energy.getTotalDurationMinutes());
		intent.putExtra(WorkoutFinishedActivity.TODAY_KCAL, energy.getTotalCalories());

		startActivityForResult(intent, FINISHED_ACTIVITY);
	}

	public void setNextEnabled(boolean enabled) {
		// showNext swaps the switcher's children, so it runs only on a change. For example, false
		// then true swaps once, and a second call with true does nothing.
		if(nextEnabled != enabled) {
			controlsSwitcher.showNext();

			nextEnabled = enabled;
		}
	}

}
