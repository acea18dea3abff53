/*
 * Creates and upgrades the SQLite file behind UsersDB. The schema is built from COLUMNS by
 * position, so the order of that array fixes each column's type: index 0 is the integer key, 4 the
 * photo blob, 6 a real, 7 an int, and the rest text. Raising VERSION makes the platform call
 * onUpgrade on existing files.
 */
package net.jalvavo.tta.core.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsersDBSqliteHelper extends SQLiteOpenHelper {
	
	private static final String NAME = "userscache.db";
	private static final int VERSION = 2;
	
	public static final String USER_TABLE = "users";
	
	/**
	 * Also used by UsersDB as the projection for full-row queries.
	 */
	public static final String[] COLUMNS = new String[] { 
		"_id", "user_id", "name", "email", "photo", "gender", "height", "birthday", "account_type" };

	public UsersDBSqliteHelper(Context context) {
		super(context, NAME, null,  VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create " + "table " + 
				USER_TABLE + " (" + 
				COLUMNS[0] + " integer primary key, " + 
				COLUMNS[1] + " text, " + 
				COLUMNS[2] + " text, " + 
				COLUMNS[3] + " text, " + 
				COLUMNS[4] + " blob, " + 
				COLUMNS[5] + " text, " + 
				COLUMNS[6] + " real, " + 
				COLUMNS[7] + " int, " + 
				COLUMNS[8] + " text);");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases below version 2 hold their rows in a table named user_cache with only the
		// first five columns; this block moves them into the users table.
		if(oldVersion < 2) {
			String CACHE_TABLE = "user_cache";
			
			// A temporary table holds the rows while user_cache is dropped, so the data outlives
			// the old table.
			db.execSQL("create " + "temporary table " + 
					"user_cache_backup" + " (" + 
					COLUMNS[0] + " integer primary key, " + 
					COLUMNS[1] + " text, " + 
					COLUMNS[2] + " text, " + 
					COLUMNS[3] + " text, " + 
					COLUMNS[4] + " blob);");
			
			db.execSQL("INSERT INTO " + "user_cache_backup SELECT " + 
					COLUMNS[0] + ", " + 
					COLUMNS[1] + ", " + 
					COLUMNS[2] + ", " + 
					COLUMNS[3] + ", " + 
					COLUMNS[4] + " FROM " + 
					CACHE_TABLE);

			db.execSQL("DROP TABLE " + CACHE_TABLE + ";");
			
			db.execSQL("create " + "table " + 
					USER_TABLE + " (" + 
					COLUMNS[0] + " integer primary key, " + 
					COLUMNS[1] + " text, " + 
					COLUMNS[2] + " text, " + 
					COLUMNS[3] + " text, " + 
					COLUMNS[4] + " blob, " + 
					COLUMNS[5] + " text, " + 
					COLUMNS[6] + " real, " + 
					COLUMNS[7] + " int, " + 
					COLUMNS[8] + " text);");

			// Only the five old columns are copied, so gender, height, birthday and account_type
			// start as NULL for migrated rows.
			db.execSQL("INSERT INTO " + USER_TABLE + " (" + 
					COLUMNS[0] + ", " + 
					COLUMNS[1] + ", " + 
					COLUMNS[2] + ", " + 
					COLUMNS[3] + ", " + 
					COLUMNS[4] + ") SELECT " + 
					COLUMNS[0] + ", " + 
					COLUMNS[1] + ", " + 
					COLUMNS[2] + ", " + 
					COLUMNS[3] + ", " + 
					COLUMNS[4] + " FROM " + 
					"user_cache_backup");

			db.execSQL("DROP TABLE " + "user_cache_backup" + ";");
		}
	}
	
}
