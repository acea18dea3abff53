/*
 * Shows one diary day and lets the user add workout logs to it or delete them. The entry arrives
 * as a serialized intent extra, but onResume reloads it from the diary database by date and
 * rebuilds the list adapter, so the stored copy is what the screen edits. Adding opens a workout
 * picker for a result, and the chosen workout becomes a new log. For a day no later than today,
 * the user is first asked for a score that fits the workout type. Each add or delete saves the
 * whole entry back through DiaryDatasource.
 */
package net.jalvavo.tta.core.diary.day;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;
import net.jalvavo.tta.core.diary.data.DiaryDatasource;
import net.jalvavo.tta.core.diary.data.DiaryEntry;
import net.jalvavo.tta.core.diary.data.WorkoutLog;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.Pickers;
import net.jalvavo.tta.core.utils.TimePickerUpdater;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.browse.SelectWorkoutActivity;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;

public class ViewDayEntryActivity extends TTAActivity {

	WorkoutLogListAdapter adapter;
	DiaryEntry diaryEntry;
	static final int DELETE_MENU_ITEM = 0;
	/**
	 * The log whose view opened the context menu, read back when the delete item is chosen.
	 */
	WorkoutLog selectedEntry;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
		// Only this copy's date is used, in onResume, to load the stored entry.
		diaryEntry = (DiaryEntry)getIntent().getSerializableExtra(DiaryEntry.class.getName());

        setContentView(R.layout.activity_diary_day);

        setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

	@Override
	protected void onResume() {
		super.onResume();

		// reload entry from database
		DiaryDatasource datasource = new DiaryDatasource(this);
		datasource.open();
		// Replaces the instance, which is why a new adapter pointing at the fresh entry is built
		// below.
		diaryEntry = datasource.getEntry(diaryEntry.getDate());
		datasource.close();

		adapter = new WorkoutLogListAdapter(this, diaryEntry, true);
		ListView activitiesList = (ListView)findViewById(R.id.workoutsList);

		activitiesList.setAdapter(adapter);

        TextView dayOfWeek = (TextView)findViewById(R.id.dayOfWeek);
        dayOfWeek.setText(CalendarUtil.getDayOfWeek(diaryEntry.getDate()));

        TextView dayLabel = (TextView)findViewById(R.id.dateLabel);
        dayLabel.setText(CalendarUtil.format(diaryEntry.getDate()));
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The pressed view must carry a WorkoutLog as its tag, or this cast fails.
		selectedEntry = (WorkoutLog)v.getTag();
		menu.setHeaderTitle("Action");
		menu.add(0, DELETE_MENU_ITEM, 0, R.string.delete);
	}

    public void addNewWorkout(View view) {
    	Intent intent = new Intent(this, SelectWorkoutActivity.class);
		// Request code 1 is both sent as an extra and checked in onActivityResult to recognize the
		// reply.
		intent.putExtra("REQUEST_CODE", 1);
    	startActivityForResult(intent, 1);
    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
	  case DELETE_MENU_ITEM:
		  removeLog(selectedEntry);
		  break;
	  }

	  return super.onContextItemSelected(item);
	}

	private void removeLog(WorkoutLog log) {
		// The adapter shares this list, so it refreshes at once; the whole shortened entry is then
		// saved.
		diaryEntry.removeLog(log);
		adapter.notifyDataSetChanged();

		DiaryDatasource db = new DiaryDatasource(this);
		db.open();
		db.save(diaryEntry);
		db.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);

	  if (requestCode == 1 && resultCode == RESULT_OK)
	  {
		  // The picker returns the workout id and the name of a Storage constant; Storage.valueOf
		  // throws if that name is missing or unknown.
		  long id = data.getLongExtra("WorkoutId", -1);
		  Storage storage = Storage.valueOf(data.getStringExtra("WorkoutStorage"));

		  AbstractWorkout selected = null;
		  if (storage == Storage.UserDB) {
			  UserWorkoutsDataSource dataSource = new UserWorkoutsDataSource(this);
			  dataSource.open();
			  selected = dataSource.getWorkout(id);
			  dataSource.close();
		  } else {
			  // Any storage other than UserDB is looked up among the built-in workouts.
			  BuiltInWorkoutsDb db = new BuiltInWorkoutsDb();
			  db.openDb(this);
			  selected = db.getWorkout(id);
		  }

		  // The entry's date carries a time of day, so it is compared with the end of today.
		  final GregorianCalendar endOfToday = CalendarUtil.tomorrow();

		  final WorkoutLog log = new WorkoutLog(selected);
		  // A day up to the end of today asks for a score first, while a future day gets a log
		  // with no result.
		  if (diaryEntry.getDate().compareTo(endOfToday) <= 0) {
			  WorkoutType type = selected.getWorkoutType();

			  switch (type) {
				  case AMRAP:
					  // The log is saved only from the dialog's OK button, so cancelling adds
					  // nothing.
					  enterPerformedRounds(log);
					  break;
				  case ForTime:
					  enterPerformedTime(log);
					  break;
				  default:
					  addWorkoutLog(log);
					  break;
			  }
		  } else {
			  addWorkoutLog(log);
		  }
	  }
	}

	private void addWorkoutLog(WorkoutLog log) {
		diaryEntry.addWorkoutLog(log);

		DiaryDatasource db = new DiaryDatasource(this);
		db.open();
		db.save(diaryEntry);
		// Read back so each log carries its stored id, and the next new log (id -1) replaces none.
		diaryEntry.setWorkouts(db.getEntry(diaryEntry.getDate()).getWorkouts());
		db.close();
		// The list is refreshed last, so it shows the logs read back from the database.
		adapter.notifyDataSetChanged();
	}

	private void enterPerformedTime(final WorkoutLog workoutLog) {
		Time time = new Time(5, 0);
		// The log is added only when the picker calls back with a time.
		TimePickerUpdater updater = new TimePickerUpdater()
		{
			public void update(Time time) {
				workoutLog.setTimeResult(time);
				addWorkoutLog(workoutLog);
			}
		};

		Pickers.pickTime(this, R.string.enter_score, time, updater);
	}

    private void enterPerformedRounds(final WorkoutLog workoutLog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.enter_score);

		LayoutInflater inflater = getLayoutInflater();
		View content = inflater.inflate(R.layout.enter_amrap_score, null);

		// The cast relies on onActivityResult sending only AMRAP workouts here.
		final AMRAPWorkout amrapWorkout = (AMRAPWorkout)workoutLog.getWorkout();

		final WheelView roundsWheel = (WheelView)content.findViewById(R.id.rounds);
		// Whole rounds offered are 0 to 20, and the wheel starts at 5.
		NumericWheelAdapter roundsWheelAdapter = new NumericWheelAdapter(this, 0, 20);
		roundsWheel.setViewAdapter(roundsWheelAdapter);
		roundsWheel.setCurrentItem(5);

		// The second wheel picks how many parts of the next round were finished, from 0 to
		// setCount - 1.
		final int setCount = amrapWorkout.getContent().size();
		final WheelView setWheel = (WheelView)content.findViewById(R.id.set);
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0, setCount - 1);
		setWheel.setViewAdapter(adapter);
		setWheel.setCurrentItem(0);

        builder.setView(content);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// A partial round becomes a fraction; for example, 3 rounds plus 2 of 4 parts
            	// gives 3 + 2 / 4 = 3.5. Multiplying by 1.0 makes the division floating-point.
            	double performedRounds = roundsWheel.getCurrentItem() + setWheel.getCurrentItem() * 1.0 / setCount;
            	workoutLog.setPerformedRounds(performedRounds);
            	addWorkoutLog(workoutLog);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }
}
