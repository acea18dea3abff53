/*
 * Screen shown after a workout ends. It is locked to portrait and shows the message passed in
 * MESSAGE. It reads the workout id, its storage, and today's calorie and time totals from the
 * launching intent. The workout is loaded from the user database or from the built-in one,
 * depending on the storage value.
 */
package net.jalvavo.tta.core.workout.runtime;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;

/**
 * Shows the message passed in MESSAGE and loads the finished workout from the storage named in
 * ExecuteWorkoutActivity.WORKOUT_STORAGE.
 */
public class WorkoutFinishedActivity extends Activity {

  /**
   * Intent extra keys that a caller fills before starting this activity.
   */
  public static final String MESSAGE = "MESSAGE";
  public static final String TODAY_KCAL = "TODAY_KCAL";
  public static final String TODAY_WORKOUT_TIME = "TODAY_WORKOUT_TIME";

  private AbstractWorkout workout;
  private int todayKcal;
  private int todayTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_workout_finished);

    CharSequence achievement = getIntent().getCharSequenceExtra(MESSAGE);

    // A missing id reads as 0.
    long workoutId = getIntent().getLongExtra(ExecuteWorkoutActivity.WORKOUT_ID, 0);
    // The storage extra must name a Storage constant; Enum.valueOf throws on null or on an unknown
    // name.
    Storage workoutStorage = Storage.valueOf(getIntent().getStringExtra(ExecuteWorkoutActivity.WORKOUT_STORAGE));

    // Any other storage value leaves workout null.
    if (workoutStorage == Storage.UserDB) {
      UserWorkoutsDataSource db = new UserWorkoutsDataSource(this);
      db.open();
      workout = db.getWorkout(workoutId);
      db.close();
    } else if(workoutStorage == Storage.BuiltinDB) {
      BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
      db.openDb(this);
      workout = db.getWorkout(workoutId);
    }

    // Missing totals read as 0.
    todayKcal = getIntent().getIntExtra(TODAY_KCAL, 0);
    todayTime = getIntent().getIntExtra(TODAY_WORKOUT_TIME, 0);

    TextView messageView = (TextView) findViewById(R.id.message);
    messageView.setText(achievement);
  }

  /**
   * Returns RESULT_OK with an empty intent and finishes.
   */
  public void close(View view) {
    Intent resultIntent = new Intent();
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

  }

}
