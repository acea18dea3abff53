/*
 * Creates and opens the SQLite file that holds user-made exercises, with a single custom_exercise
 * table. COLUMNS is the projection UserExercisesDb passes to its queries. At schema version 1,
 * onUpgrade does nothing.
 */
package net.jalvavo.tta.core.workout.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExercicesDBSqliteHelper extends SQLiteOpenHelper {

	private static final String NAME = "uexercises.db";
	public static final String EXERCISES_TABLE = "custom_exercise";
	
	/**
	 * Lists the same columns in the same order as the create statement below. Readers look columns
	 * up by name, so the order matters only for positional access.
	 */
	public static final String[] COLUMNS = new String[] {
		"_id", "creator_id", "name", "photo", "category", "instructions", "creation_date"
	};
	
	private static final int VERSION = 1;

	public ExercicesDBSqliteHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table custom_exercise ("
				+ "_id integer primary key, " 
				+ "creator_id text, " 
				+ "name text, " 
				+ "photo blob, " 
				+ "category text, " 
				+ "instructions text, " 
				+ "creation_date text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
