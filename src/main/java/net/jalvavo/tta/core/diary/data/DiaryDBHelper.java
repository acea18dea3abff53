/*
 * Creates and migrates the SQLite table workout_log in tabata.db, which holds one row per logged
 * workout. New installs get the version 3 layout straight from onCreate. Older databases are
 * rebuilt by onUpgrade step by step, so a version 1 database passes through both steps. The column
 * arrays fix the order of cursor columns for the datasource's queries, which read them by
 * position.
 */
package net.jalvavo.tta.core.diary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.jalvavo.tta.core.AppCache;

public class DiaryDBHelper extends SQLiteOpenHelper {

    /**
     * This follows query order, not table order: a cursor built with it has _id 0, date 1, type 2,
     * idx 3, workout_id 4, storage 5, results 6, kcal 7 and user_id 8. cursorToLog relies on these
     * positions.
     */
    public static final String[] WORKOUT_LOG_COLUMNS = {"_id", "date", "type", "idx", "workout_id", "storage", "results", "kcal", "user_id"};
    /**
     * A lighter projection for existence checks such as containsLog.
     */
    public static final String[] WORKOUT_LOG_OVERVIEW_COLUMNS = {"_id", "date", "user_id"};

    private static final String DATABASE_NAME = "tabata.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. A new step
     * belongs in onUpgrade with its own oldVersion test after the existing ones.
     */
    private static final int DATABASE_VERSION = 3;


    public DiaryDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table workout_log (_id integer primary key, " +
                "date integer, " +
                "type text, " +
                "storage text, " +
                "workout_id integer, " +
                "idx integer, " +
                "results text, " +
                "kcal real, " +
                "user_id text" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Each step copies the rows into a temporary table, drops workout_log, recreates it with
         // the new columns and copies the rows back, filling defaults for the new columns.
         if (oldVersion < 2){
             db.execSQL("create temporary table workout_log_backup (_id integer primary key, " +
                     "date integer, " +
                     "type text, " +
                     "storage text, " +
                     "workout_id integer, " +
                     "idx integer" +
                     ");");
             db.execSQL("INSERT INTO workout_log_backup SELECT _id, date, type, storage, workout_id, idx FROM workout_log");
             db.execSQL("DROP TABLE workout_log;");

             // Add the results column
             db.execSQL("create table workout_log (_id integer primary key, " +
                        "date integer, " +
                        "type text, " +
                        "storage text, " +
                        "workout_id integer, " +
                        "idx integer, " +
                        "results text" +
                        ");");

             // Existing rows get a null results column, which cursorToLog leaves unparsed.
             db.execSQL("INSERT INTO workout_log SELECT _id, date, type, storage, workout_id, idx, null FROM workout_log_backup");
             db.execSQL("DROP TABLE workout_log_backup;");
         }

        if (oldVersion < 3){
            // Old rows carry no user, so all of them are given to whoever is the current user when
            // the upgrade runs. String.valueOf turns a null id into the text "null".
            String currentUserId = AppCache.getCurrentUser();

            db.execSQL("create temporary table workout_log_backup(_id integer primary key, " +
            "date integer, " +
            "type text, " +
            "storage text, " +
            "workout_id integer, " +
            "idx integer, " +
            "results text" +
            ");");

            db.execSQL("INSERT INTO workout_log_backup SELECT _id, date, type, storage, workout_id, idx, results FROM workout_log" );
            db.execSQL("DROP TABLE workout_log;");

            // Add the calories burnt and the user id columns
            db.execSQL("create table workout_log (_id integer primary key, " +
                    "date integer, " +
                    "type text, " +
                    "storage text, " +
                    "workout_id integer, " +
                    "idx integer, " +
                    "results text, " +
                    "kcal real, " +
                    "user_id text" +
                    ");");

            // kcal 0.0 marks calories as unknown. getEntry recomputes such rows in memory when a
            // body weight is known.
            db.execSQL("INSERT INTO workout_log SELECT _id, date, type, storage, workout_id, idx, results, 0.0, ? FROM workout_log_backup",
                    new Object[]{String.valueOf(currentUserId)});
            db.execSQL("DROP TABLE workout_log_backup;");
        }
    }
}
