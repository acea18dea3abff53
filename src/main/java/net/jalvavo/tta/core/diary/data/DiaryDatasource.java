/*
 * Reads and writes workout_log rows and turns them into WorkoutLog objects, DiaryEntry days and
 * statistics. open must be called before any query: it sets the database handle and opens the
 * built-in and user workout stores that cursorToLog uses to resolve each row's workout. close
 * shuts the diary helper and the user store. Save, day lookup and existence checks are tied to the
 * current user from AppCache, while the counting and statistics queries read every row. A row
 * whose workout cannot be resolved becomes null in cursorToLog and is skipped by the list-building
 * methods.
 */
package net.jalvavo.tta.core.diary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvavo.tta.core.AppCache;
import net.jalvavo.tta.core.stats.data.RoundCountWorkoutStats;
import net.jalvavo.tta.core.stats.data.RoundsStatsEntry;
import net.jalvavo.tta.core.stats.data.TimedWorkoutStats;
import net.jalvavo.tta.core.stats.data.WorkoutStats;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.timer.Time;
import net.jalvavo.tta.core.utils.views.WeightUnit;
import net.jalvavo.tta.core.weight.WeightEntry;
import net.jalvavo.tta.core.weight.db.WeightDB;
import net.jalvavo.tta.core.workout.data.AbstractWorkout;
import net.jalvavo.tta.core.workout.data.Storage;
import net.jalvavo.tta.core.workout.data.WorkoutType;
import net.jalvavo.tta.core.workout.data.db.BuiltInWorkoutsDb;
import net.jalvavo.tta.core.workout.data.db.UserWorkoutsDataSource;

public class DiaryDatasource {
    private final DiaryDBHelper dbHelper;
    private final Context context;

    private SQLiteDatabase database;
    private final BuiltInWorkoutsDb builtinDBHelper;
    private final UserWorkoutsDataSource userWorkoutsDataSource;

    /**
     * Body weight in kg, cached per instance. -1 means not yet looked up, and 0 means looked up
     * but no weight entry was found.
     */
    private double currentUserWeight=-1.0;


    public DiaryDatasource(Context c) {
        context = c;
        dbHelper = new DiaryDBHelper(c);
        builtinDBHelper = new BuiltInWorkoutsDb();
        userWorkoutsDataSource = new UserWorkoutsDataSource(c);
    }

    private double getCurrentUserWeight(){
        if (currentUserWeight < 0.0) {
            // This is set to 0 before the lookup, so a user with no weight entry is not queried
            // again on every call.
            currentUserWeight = 0.0;
            String currentUserId = AppCache.getCurrentUser();
            WeightDB weightDb = new WeightDB();
            weightDb.open(context);
            WeightEntry latestEntry = weightDb.getLatestEntry(currentUserId);
            weightDb.close();
            if (latestEntry != null) {
                currentUserWeight = latestEntry.getWeight(WeightUnit.kg);
            }
        }
        return currentUserWeight;
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        builtinDBHelper.openDb(context);
        userWorkoutsDataSource.open();
    }

    public void close() {
        dbHelper.close();
        userWorkoutsDataSource.close();
    }

    /**
     * True when both calendars fall on the same year, month and day of month, each read in its own
     * time zone. Hours and minutes are ignored.
     */
    public static boolean compareDates(GregorianCalendar entryDate, GregorianCalendar date) {
        return entryDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && entryDate.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && entryDate.get(Calendar.DATE) == date.get(Calendar.DATE);
    }


    public void save(DiaryEntry entry) {

        GregorianCalendar date = entry.getDate();
        int dateInt = CalendarUtil.dateToInt(date);
        // Saving replaces the whole day for the current user. Every stored row of that date is
        // deleted, then each workout is inserted with its list position as idx. An entry with no
        // workouts just clears the day.
        database.delete("workout_log", "date=? and user_id=?", new String[]{String.valueOf(dateInt), AppCache.getCurrentUser()});

        for (WorkoutLog workoutLog : entry.getWorkouts()) {
            int index = entry.getWorkouts().indexOf(workoutLog);
            insertWorkoutLog(dateInt, index, workoutLog);
        }
    }

    private void insertWorkoutLog(int dateInt, int index, WorkoutLog workoutLog) {
        ContentValues values = new ContentValues();
        values.put("date", dateInt);
        values.put("type", workoutLog.getWorkout().getWorkoutType().name());
        values.put("storage", workoutLog.getWorkout().getStorage().name());
        values.put("idx", index);
        values.put("workout_id", workoutLog.getWorkout().getId());
        values.put("user_id", AppCache.getCurrentUser());



        // Results are stored as text: a round count as its number, and a time as Time.format
        // output, which cursorToLog reads back with Time.fromString. Other units leave results
        // null.
        switch(workoutLog.getPerformanceUnit()){
            case CircuitCount:
                values.put("results", "" + workoutLog.getPerformedRounds());
                break;
            case Time:
                values.put("results", "" + workoutLog.getTimeResult().format());
                break;
            default:
                // ignore it
                break;
        }

        // Calories are stored as computed by the log. A value of 0.0 is later treated as unknown
        // by getEntry.
        values.put("kcal", workoutLog.getCaloriesBurnt());

        database.insert("workout_log", null, values);
    }

    public int getWorkoutsCount(){
        // Counts every row, regardless of user.
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_COLUMNS, "", new String[] {}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getPerformedTimes(AbstractWorkout workout){
        int count;
        // Matches on workout id and storage together. Rows of all users are counted.
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_COLUMNS, "workout_id=? and storage=?", new String[] {String.valueOf(workout.getId()), workout.getStorage().name()}, null, null, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }



    public boolean containsLog(GregorianCalendar date){
        int dateInt = CalendarUtil.dateToInt(date);
        // Only the overview columns are read, because only the row count matters.
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_OVERVIEW_COLUMNS, "date=? and user_id=?", new String[] {String.valueOf(dateInt), AppCache.getCurrentUser()}, null, null, null);
        boolean found = (cursor.getCount() != 0);
        cursor.close();
        return found;
    }

    public DiaryEntry getEntry(GregorianCalendar date){
        List<WorkoutLog> workoutLogs = new ArrayList<>();
        int dateInt = CalendarUtil.dateToInt(date);
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_COLUMNS, "date=? and user_id=?", new String[] {String.valueOf(dateInt), AppCache.getCurrentUser()}, null, null, null);
        while(cursor.moveToNext()){
            // Column 3 is idx, per the WORKOUT_LOG_COLUMNS order.
            int index = cursor.getInt(3);
            WorkoutLog log = cursorToLog(cursor);
            // The position is clamped to the list size. With stored idx 0 and 2 and the idx 1 row
            // skipped, the idx 2 log lands at position 1. Rows read in the order 1, 0 still end as
            // [0, 1], because the later row is inserted at 0.
            if (log != null) {
                double currentUserWeight = getCurrentUserWeight();
                // Rows stored without calories (kcal 0.0, as after the version 3 upgrade) are
                // recomputed from the cached weight. The new value stays in memory and is not
                // written back here.
                if ((log.getCaloriesBurnt() == 0.0) && (currentUserWeight > 0.0)){
                    log.updateCaloriesExpense(currentUserWeight);
                }
                // Skipped logs leave gaps in the stored indexes
                workoutLogs.add(Math.min(index, workoutLogs.size()), log);
            }
        }
        cursor.close();
        DiaryEntry entry = new DiaryEntry();
        // The date is cloned, so the returned entry does not share the caller's calendar.
        entry.setDate((GregorianCalendar)date.clone());
        entry.setWorkouts(workoutLogs);

        return entry;
    }

    private WorkoutLog cursorToLog(Cursor cursor){
        int id = cursor.getInt(0);
        int dateInt = cursor.getInt(1);
        GregorianCalendar date = CalendarUtil.fromInt(dateInt);
        String typeString = cursor.getString(2);
        int workoutId = cursor.getInt(4);
        // Both enum valueOf calls throw IllegalArgumentException for a stored name that is not a
        // constant.
        Storage storage = Storage.valueOf(cursor.getString(5));
        String results = cursor.getString(6);
        WorkoutType.valueOf(typeString);

        double kcal = cursor.getDouble(7);


        AbstractWorkout workout = null;
        // The workout is looked up in the store named by storage. Any other storage value, or an
        // id missing from that store, makes this method return null.
        if (storage == Storage.BuiltinDB) {
            workout = builtinDBHelper.getWorkout(workoutId);
        } else if (storage == Storage.UserDB){
            workout = userWorkoutsDataSource.getWorkout(workoutId);
        }


        if (workout != null) {
            WorkoutLog log = new WorkoutLog(workout, id);
            log.setDate(date);
            log.setCaloriesBurnt(kcal);
            if (results != null) {
                // Results are parsed by workout type: AMRAP text is a round count and ForTime text
                // is a Time string. Other types keep no result.
                switch (workout.getWorkoutType()) {
                    case AMRAP:
                        log.setPerformedRounds(Double.parseDouble(results));
                        break;
                    case ForTime:
                        log.setTimeResult(Time.fromString(results));
                        break;
                    default:
                        // ignore it
                        break;
                }
            }

            return log;
        }

        return null;
    }


    /**
     * Logs are grouped per workout (storage and id) into round-count or timed stats. Logs with any other unit,
     * and rows whose workout is gone, are left out.
     */
    public List<WorkoutStats> getStatsPerWorkout(){
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_COLUMNS, "", new String[]{}, null, null, null);
        Map<String, RoundCountWorkoutStats> roundCountStats = new HashMap<>();
        Map<String, TimedWorkoutStats> timedStats = new HashMap<>();
        while(cursor.moveToNext()){
            WorkoutLog log = cursorToLog(cursor);
           if (log == null) {
               continue;
           }
           if (log.getPerformanceUnit() == PerformanceUnit.CircuitCount) {
               // The key joins storage and id, so a built-in and a user workout with the same id
               // are grouped apart.
               String workoutId = log.getWorkout().getStorage() + "/" + log.getWorkout().getId();
               RoundCountWorkoutStats workoutStats = roundCountStats.get(workoutId);
               if (workoutStats == null) {
                   workoutStats = new RoundCountWorkoutStats();
                   workoutStats.setWorkout(log.getWorkout());
                   roundCountStats.put(workoutId, workoutStats);
               }

               workoutStats.addEntry(log.getDate(), log.getPerformedRounds());
           } else if (log.getPerformanceUnit() == PerformanceUnit.Time) {
               String workoutId = log.getWorkout().getStorage() + "/" + log.getWorkout().getId();
               TimedWorkoutStats workoutStats = timedStats.get(workoutId);
               if (workoutStats == null) {
                   workoutStats = new TimedWorkoutStats();
                   workoutStats.setWorkout(log.getWorkout());
                   timedStats.put(workoutId, workoutStats);
               }
               workoutStats.addEntry(log.getDate(), log.getTimeResult());
           }
        }
        cursor.close();

        List<WorkoutStats> stats = new ArrayList<>();
        stats.addAll(timedStats.values());
        stats.addAll(roundCountStats.values());

        // The final order comes from WorkoutStats' own comparison, not from the order of the two
        // addAll calls.
        Collections.sort(stats);

        return stats;
    }

    public List<RoundsStatsEntry> getStatsPerWorkout(int workoutId) {
        // Filters on workout_id only, so logs of every storage and user with that id are included.
        // Each becomes a rounds entry whatever its unit.
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_COLUMNS, "workout_id=?", new String[]{String.valueOf(workoutId)}, null, null, null);
        List<RoundsStatsEntry> roundsStatsEntries = new ArrayList<>();
        while(cursor.moveToNext()){
            WorkoutLog log = cursorToLog(cursor);
            if (log == null) {
                continue;
            }
            RoundsStatsEntry entry = new RoundsStatsEntry(log.getDate(), log.getPerformedRounds());
            roundsStatsEntries.add(entry);
        }
        cursor.close();
        Collections.sort(roundsStatsEntries);
        return roundsStatsEntries;
    }

    public WorkoutLog getLog(long logId) {
        // Returns the log with that _id, or null when there is no such row or its workout cannot
        // be resolved.
        Cursor cursor = database.query("workout_log", DiaryDBHelper.WORKOUT_LOG_COLUMNS, "_id=?", new String[]{String.valueOf(logId)}, null, null, null);
        WorkoutLog log = null;
        if (cursor.moveToNext()){
            log = cursorToLog(cursor);
        }
        cursor.close();
        return log;
    }
}
