package net.jalvavo.tta.core.workout.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserWorkoutsDBHelper extends SQLiteOpenHelper {

	private static final String NAME = "workouts.db";
	
	/**
	 * Same order as the v2 create statement.
	 */
	public static final String[] COLUMNS = new String[] {
		"_id", "creation_date", "type", "name", "description", "level", "circuit_count", "work_interval", 
		"rest_interval", "total_time", "exercises", "inter_round_time", "archived"
	};
	
	/**
	 * Version 2 adds the archived column. onUpgrade migrates version 1 tables.
	 */
	private static final int VERSION = 2;

	public UserWorkoutsDBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite has no boolean type. The "bool" column gets numeric affinity and holds 0 or 1.
		db.execSQL("create table user_workout ("
				+ "_id integer primary key, " // record id
				+ "creation_date integer, "   // creation date
				+ "type text, "   // workout type
				+ "name text, "  // workout name
				+ "description text, " // workout description
				+ "level text, "   // level
				+ "circuit_count integer, "			// ROUNDS / CIRCUIT_COUNT
				+ "work_interval integer, "			// WORK_INTERVAL
				+ "rest_interval integer, "  		// REST_INTERVAL
				+ "total_time integer, "			// TOTAL_TIME
				+ "exercises text, "				// EXERCISES
				+ "inter_round_time integer, "		// INTER_ROUND_TIME 
				+ "archived bool);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper runs onUpgrade in a transaction, so a failed step rolls back and the
		// version stays 1. The steps must run in order: back up, copy, drop, recreate, copy back,
		// drop backup.
		if (oldVersion < 2) {
			// - copy the user_workout records into a temporary backup table
			// - recreate the user_workout table, with the archived field
			// - copy records from the backup table into the new one
			
			db.execSQL("create temporary table user_workout_backup ("
					+ "_id integer primary key, " // record id
					+ "creation_date integer, "   // creation date
					+ "type text, "   // workout type
					+ "name text, "  // workout name
					+ "description text, " // workout description
					+ "level text, "   // level
					+ "circuit_count integer, "			// ROUNDS / CIRCUIT_COUNT
					+ "work_interval integer, "			// WORK_INTERVAL
					+ "rest_interval integer, "  		// REST_INTERVAL
					+ "total_time integer, "			// TOTAL_TIME
					+ "exercises text, "				// EXERCISES
					+ "inter_round_time integer);");    // INTER_ROUND_TIME 
			
			// INSERT ... SELECT maps columns by position. The list must follow the backup table's
			// column order.
			db.execSQL("INSERT INTO user_workout_backup SELECT _id, creation_date, type, name, description, level, "
					+ "circuit_count, work_interval, rest_interval, total_time, exercises, inter_round_time "
					+ " FROM user_workout");
			
			// Dropping is only safe after the copy above has succeeded.
			db.execSQL("DROP TABLE user_workout;");
			
			// create the v2 table, with the archived field
			db.execSQL("create table user_workout ("
					+ "_id integer primary key, " // record id
					+ "creation_date integer, "   // creation date
					+ "type text, "   // workout type
					+ "name text, "  // workout name
					+ "description text, " // workout description
					+ "level text, "   // level
					+ "circuit_count integer, "			// ROUNDS / CIRCUIT_COUNT
					+ "work_interval integer, "			// WORK_INTERVAL
					+ "rest_interval integer, "  		// REST_INTERVAL
					+ "total_time integer, "			// TOTAL_TIME
					+ "exercises text, "				// EXERCISES
					+ "inter_round_time integer, "		// INTER_ROUND_TIME 
					+ "archived bool);");
		
			// we bypass the values by hand, instead of using insert() with a ContentValues 
			// in order to have control on the archived field's value
			db.execSQL("INSERT INTO user_workout SELECT _id, creation_date, type, name, description, level, "
					+ "circuit_count, work_interval, rest_interval, total_time, exercises, inter_round_time, 0 "
					+ " FROM user_workout_backup");
			
			// The temporary table would vanish when the connection closes anyway. Dropping it
			// frees it right away.
			db.execSQL("DROP TABLE user_workout_backup;");
		}
	}
}
