/*
 * Persists user-created workouts in the user_workout SQLite table and rebuilds them as typed
 * workout objects. save writes the columns shared by every workout plus the ones its type uses,
 * and flattens the exercise list into one text column. Reading goes through cursorToWorkout, which
 * picks a concrete class from the stored type name, fills its type-specific fields and exercises,
 * then sets the shared fields. Each exercise reference is stored as a storage letter and an id,
 * and is looked up on read in either the built-in or the user exercise database opened by the
 * constructor. open must be called before any read or write, since every query uses the db field
 * it sets.
 */
package net.jalvavo.tta.core.workout.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.workout.data.AMRAPWorkout;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.CircuitWorkout;
import net.jalvavo.tta.core.workout.data.EMOMWorkout;
import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.ExerciseReps;
import net.jalvavo.tta.core.workout.data.ForTimeWorkout;
import net.jalvavo.tta.core.workout.data.HIITWorkout;
import net.jalvavo.tta.core.workout.data.Level;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.TabataWorkout;
import net.jalvavo.tta.core.workout.data.WorkoutType;

public class UserWorkoutsDataSource {

	UserWorkoutsDBHelper dbHelper;
	/**
	 * Null until open() runs; after close() it must be reopened through open() before further
	 * queries.
	 */
	SQLiteDatabase db;
	/**
	 * Looks up exercises whose stored entry starts with the letter B.
	 */
	BuiltInExercisesDb builtInDb;
	/**
	 * Looks up exercises whose stored entry starts with any letter other than B.
	 */
	UserExercisesDb userExercisesDb;
	
	/**
	 * Both exercise databases are opened at once, while the workout database waits for open().
	 */
	public UserWorkoutsDataSource(Context activity) {
		this.dbHelper = new UserWorkoutsDBHelper(activity);
		this.builtInDb = new BuiltInExercisesDb();
		this.builtInDb.openDb(activity);
		this.userExercisesDb = new UserExercisesDb();
		this.userExercisesDb.openDb(activity);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		db.close();
		userExercisesDb.close();
	}
	
	/**
	 * A workout whose id is -1 is inserted, and the new row id is stored back on it; any other id
	 * updates that row in place. creation_date is set to today's date on every save, updates
	 * included.
	 */
	public void save(AbstractWorkout workout) {
		GregorianCalendar today = new GregorianCalendar();
		int dateInt = CalendarUtil.dateToInt(today);
		ContentValues values = new ContentValues();
		values.put("creation_date", dateInt);
		values.put("type", workout.getWorkoutType().name());
		values.put("name", workout.getLabel());
		values.put("description", workout.getDescription());
		values.put("level", workout.getLevel().name());
		// For example, a circuit with built-in exercise 4 for 10 reps and user exercise 2 for 8
		// reps becomes "B/4/10,U/2/8".
		values.put("exercises", contentToString(workout));
		// Saving always leaves the workout un-archived, even when it updates an archived row.
		values.put("archived", false);

		// Only the columns this type uses are written; on update, the other columns keep their
		// earlier values.
		switch(workout.getWorkoutType()) {
			// Tabata falls through to HIIT, so it is cast to HIITWorkout and stores the same four
			// interval columns.
			case Tabata:
			case HIIT: {
				HIITWorkout hiit = (HIITWorkout) workout;
				values.put("work_interval", hiit.getWorkInterval());
				values.put("rest_interval", hiit.getRestInterval());
				values.put("circuit_count", hiit.getCircuitCount());
				values.put("inter_round_time", hiit.getInterCircuitTime());
				break;
			}
			case AMRAP: {
				AMRAPWorkout amrap = (AMRAPWorkout) workout;
				// Stored as the formatted text of the total duration and parsed back with
				// Time.fromString in initWorkout.
				values.put("total_time", ""+amrap.getTotalDuration().format());
				break;
			}
			case ForTime: {
				ForTimeWorkout forTime = (ForTimeWorkout) workout;
				values.put("circuit_count", "" + forTime.getCircuitCount());
				break;
			}
			case EMOM: {
				EMOMWorkout emomWorkout = (EMOMWorkout) workout;
				// EMOM reuses circuit_count for its minute count, and its initWorkout reads it
				// back from the same column.
				values.put("circuit_count", "" + emomWorkout.getMinutesCount());
				break;
			}
		}

		long id = workout.getId();
		if(id == -1) {
			long insertId = db.insert("user_workout", null, values);
			workout.setId(insertId);
		} else {
			String strFilter = "_id=" + id;
			db.update("user_workout", values, strFilter, null);
		}
	}

	/**
	 * Counts every row, archived ones included, unlike getWorkouts.
	 */
	public int getWorkoutCount() {
		Cursor cursor = db.query("user_workout", UserWorkoutsDBHelper.COLUMNS, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public List<AbstractWorkout> getWorkouts() {
		List<AbstractWorkout> workouts = new ArrayList<AbstractWorkout>();
		
		// Only rows whose archived value is 0, meaning not archived, are returned.
		Cursor cursor = db.query("user_workout", UserWorkoutsDBHelper.COLUMNS,
				"archived=?", new String[]{"0"}, null, null, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AbstractWorkout workout = cursorToWorkout(cursor);
			workouts.add(workout);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return workouts;
	}

	/**
	 * Expects a row with this id to exist, because the cursor is moved to its first row and read
	 * without a check.
	 */
	public AbstractWorkout getWorkout(long id) {
		Cursor cursor = db.query("user_workout", UserWorkoutsDBHelper.COLUMNS, "_id like " + id, null, null, null, null);
		cursor.moveToFirst();
		AbstractWorkout workout = cursorToWorkout(cursor);
		cursor.close();
		return workout;
	}
	
	/**
	 * Builds the type-specific object first, then sets the shared fields. Level.valueOf throws if
	 * the stored text is not a Level constant name as written by save.
	 */
	private AbstractWorkout cursorToWorkout(Cursor cursor) {
		AbstractWorkout workout = createWorkout(cursor);
		int dateInt = cursor.getInt(cursor.getColumnIndex("creation_date"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String description = cursor.getString(cursor.getColumnIndex("description"));
		String levelString = cursor.getString(cursor.getColumnIndex("level"));
		Level level = Level.valueOf(levelString);
		workout.setCreationDate(dateInt);
		workout.setLabel(name);
		workout.setDescription(description);
		workout.setLevel(level);
		return workout;
	}

	/**
	 * Dispatches on the type name that save wrote with name(), calling the initWorkout overload
	 * for each class; Tabata uses the HIIT one. The row's _id is set on the result, so a later
	 * save updates that row instead of inserting a new one.
	 */
	private AbstractWorkout createWorkout(Cursor cursor) {
		AbstractWorkout workout = null;
		String typeString = cursor.getString(cursor.getColumnIndex("type"));
		WorkoutType type = WorkoutType.valueOf(typeString);
		switch (type) {
			case HIIT:
				HIITWorkout hiitWorkout = new HIITWorkout();
				initWorkout(hiitWorkout, cursor);
				workout = hiitWorkout;
				break;
			case Tabata:
				TabataWorkout tabataWorkout = new TabataWorkout();
				initWorkout(tabataWorkout, cursor);
				workout = tabataWorkout;
				break;
			case AMRAP:
				AMRAPWorkout amrapWorkout = new AMRAPWorkout();
				initWorkout(amrapWorkout, cursor);
				workout = amrapWorkout;
				break;
			case ForTime:
				ForTimeWorkout forTimeWorkout = new ForTimeWorkout();
				initWorkout(forTimeWorkout, cursor);
				workout = forTimeWorkout;
				break;
			case EMOM:
				EMOMWorkout emomWorkout = new EMOMWorkout();
				initWorkout(emomWorkout, cursor);
				workout = emomWorkout;
				break;
		}
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		workout.setId(id);
		workout.setStorage(Storage.UserDB);
		return workout;
	}

	/**
	 * Parses entries of the form letter/id/reps in stored order; for example, "U/2/8" gives user
	 * exercise 2 with 8 repetitions. Entries that do not split into exactly three parts are
	 * dropped, so an empty column, which splits into one empty entry, yields no exercises.
	 */
	private void fillContent(CircuitWorkout circuitWorkout, Cursor cursor) {
		String exercises = cursor.getString(cursor.getColumnIndex("exercises"));
		String[] dbExercises = exercises.split(",");
		for(int i=0; i<dbExercises.length; i++) {
			String[] tokens = dbExercises[i].split("/");
			if(tokens.length == 3) {
				int reps = Integer.parseInt(tokens[2]);
				ExerciseReps exerciseReps = new ExerciseReps();
				Exercise exercise = loadExercise(tokens);
				exerciseReps.setExercise(exercise);
				exerciseReps.setRepetitions(reps);
				circuitWorkout.addExerciseRepetition(exerciseReps);
			} // malformed entries are skipped
		}
	}

	/**
	 * The first token picks the database: B in either case means the built-in one, and any other
	 * letter means the user one. The second token must parse as an integer id.
	 */
	private Exercise loadExercise(String[] tokens) {
		String dbString = tokens[0];
		int exId = Integer.parseInt(tokens[1]);
		Exercise exercise;
		if(dbString.equalsIgnoreCase("B"))
			exercise = builtInDb.getExercise(exId);
		else
			exercise = userExercisesDb.getExercise(exId);
		return exercise;
	}

	/**
	 * HIIT entries carry no repetitions, so exactly two parts are expected, as in "B/4";
	 * three-part circuit entries are skipped here.
	 */
	private void fillContent(HIITWorkout hiitWorkout, Cursor cursor) {
		String exercises = cursor.getString(cursor.getColumnIndex("exercises"));
		String[] dbExercises = exercises.split(",");
		for(int i=0; i<dbExercises.length; i++) {
			String[] tokens = dbExercises[i].split("/");
			if(tokens.length == 2) {
				Exercise exercise = loadExercise(tokens);
				hiitWorkout.getExercises().add(exercise);
			}
			// malformed entries are skipped
		}
	}

	/**
	 * HIIT workouts use the id-only form and circuit workouts the form with repetitions; a workout
	 * of neither kind stores an empty string, which reads back as no exercises.
	 */
	private String contentToString(AbstractWorkout workout) {
		String exerciseString = "";
		
		if(workout instanceof HIITWorkout) {
			HIITWorkout hiitWorkout = (HIITWorkout) workout;
			exerciseString = getContentString(hiitWorkout);
		} else if(workout instanceof CircuitWorkout) {
			CircuitWorkout circuitWorkout = (CircuitWorkout) workout;
			exerciseString = getContentString(circuitWorkout);
		}
		
		return exerciseString;
	}

	/**
	 * Entries are joined by commas with none at the end; for example, two entries give
	 * "B/4/10,U/2/8".
	 */
	private String getContentString(CircuitWorkout circuitWorkout) {
		StringBuilder builder = new StringBuilder();
		Iterator<ExerciseReps> it = circuitWorkout.getContent().iterator();
		while(it.hasNext()) {
			ExerciseReps e = it.next();
			builder.append(getExerciceString(e.getExercise()));
			builder.append("/");
			builder.append(e.getRepetitions());
			if(it.hasNext()) 
				builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * Id-only form, e.g. "B/4,U/2", which fillContent for HIIT reads back.
	 */
	private String getContentString(HIITWorkout hiitWorkout) {
		StringBuilder builder = new StringBuilder();
		Iterator<Exercise> it = hiitWorkout.getExercises().iterator();
		while(it.hasNext()) {
			Exercise next = it.next();
			builder.append(getExerciceString(next));
			if(it.hasNext())
				builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * Any storage other than UserDB is written as B and so is looked up in the built-in database
	 * on read; for example, user exercise 7 gives "U/7".
	 */
	private String getExerciceString(Exercise exercise) {
		String string = "B/";
		if(exercise.getStorage() == Storage.UserDB)
			string = "U/";
		return string + exercise.getId();
	}

	/**
	 * The minute count comes from circuit_count, where save puts it for EMOM.
	 */
	private void initWorkout(EMOMWorkout emomWorkout, Cursor cursor) {
		fillContent(emomWorkout, cursor);
		int circuitCount = cursor.getInt(cursor.getColumnIndex("circuit_count"));
		emomWorkout.setMinutesCount(circuitCount);
	}

	private void initWorkout(ForTimeWorkout forTimeWorkout, Cursor cursor) {
		fillContent(forTimeWorkout, cursor);
		int circuitCount = cursor.getInt(cursor.getColumnIndex("circuit_count"));
		forTimeWorkout.setCircuitCount(circuitCount);
	}

	/**
	 * total_time must hold text that Time.fromString accepts, as written by save from the
	 * formatted duration.
	 */
	private void initWorkout(AMRAPWorkout amrapWorkout, Cursor cursor) {
		fillContent(amrapWorkout, cursor);
		String totalTime = cursor.getString(cursor.getColumnIndex("total_time"));
		Time time = Time.fromString(totalTime);
		amrapWorkout.setWorkoutTime(time);
	}

	/**
	 * Used for both HIIT and Tabata rows, with all four interval columns read as integers.
	 */
	private void initWorkout(HIITWorkout hiitWorkout, Cursor cursor) {
		fillContent(hiitWorkout, cursor);
		int workInterval = cursor.getInt(cursor.getColumnIndex("work_interval"));
		int restInterval = cursor.getInt(cursor.getColumnIndex("rest_interval"));
		int circuitCount = cursor.getInt(cursor.getColumnIndex("circuit_count"));
		int interRounds = cursor.getInt(cursor.getColumnIndex("inter_round_time"));
		hiitWorkout.setWorkInterval(workInterval);
		hiitWorkout.setRestInterval(restInterval);
		hiitWorkout.setCircuitCount(circuitCount);
		hiitWorkout.setInterCircuitTime(interRounds);
	}

	/**
	 * Removes the row for good, unlike archiveWorkout, which keeps it.
	 */
	public void deleteWorkout(AbstractWorkout selectedWorkout) {
		db.delete("user_workout", 
			"_id=?", new String[]{String.valueOf(selectedWorkout.getId())});
	}

	
	public void unarchiveWorkout(AbstractWorkout selectedWorkout) {
		ContentValues values = new ContentValues();
		values.put("archived", false);
		String strFilter = "_id=" + selectedWorkout.getId();
		db.update("user_workout", values, strFilter, null);
	}

	/**
	 * Hides the workout from getWorkouts but keeps its row, which still counts in getWorkoutCount.
	 */
	public void archiveWorkout(AbstractWorkout selectedWorkout) {
		ContentValues values = new ContentValues();
		values.put("archived", true);
		String strFilter = "_id=" + selectedWorkout.getId();
		db.update("user_workout", values, strFilter, null);
	}
	
}
