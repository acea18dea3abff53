/*
 * Stores and reads a user's weight entries in the SQLite table that WeighDBSqliteHelper creates.
 * open must run before any other call, because it sets the db handle that every query, insert,
 * update and delete here uses; close releases that handle. Rows become WeightEntry objects through
 * cursorToEntry, and loadEntries also gives each entry but the oldest its weight difference to the
 * next older entry.
 */
package net.jalvavo.tta.core.weight.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import net.jalvavo.tta.core.user.Gender;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.weight.WeightEntry;

public class WeightDB
{
	WeighDBSqliteHelper sqliteHelper;
        SQLiteDatabase     db;
  
	public void open(Context context) {
		sqliteHelper = new WeighDBSqliteHelper(context);
		db = sqliteHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}
  
	public List<WeightEntry> loadEntries(String userId) {
		List<WeightEntry> result = new ArrayList<WeightEntry>();
    
		Cursor cursor = db.query(WeighDBSqliteHelper.WEIGHT_TABLE,
				WeighDBSqliteHelper.COLUMNS, "user_id like ?", new String[] { userId }, null,
				null, "date DESC");

		while (cursor.moveToNext()) {
			WeightEntry entry = cursorToEntry(cursor);
			result.add(entry);
		}
		
		if (!result.isEmpty()) {
      int lastIndex = result.size() - 1;

      // Rows come newest first (date DESC), so index i+1 is the next older entry. Example: weights
      // 80.0, 81.5, 82.0 give diffs -1.5 and -0.5, and the oldest entry gets no diff set.
      for (int i = 0; i < lastIndex; ++i) {
        WeightEntry weightEntry = result.get(i);
        WeightEntry previous    = result.get(i + 1);

        double weightDiff = weightEntry.getWeight() - previous.getWeight();
        weightEntry.setWeightDiff(weightDiff);
      }
    }

		cursor.close();
		
		return result;
	}
	
	public WeightEntry getEntry(long id) {
	  WeightEntry entry = null;
	  
    Cursor cursor = db.query(WeighDBSqliteHelper.WEIGHT_TABLE,
        WeighDBSqliteHelper.COLUMNS, "_id like '" + id + "'", null, null, null,
        null);

    if (cursor.moveToFirst()) {
      entry = cursorToEntry(cursor);
    }

    cursor.close();
    
    return entry;
	}
  
  /**
   * Maps one cursor row to an entry. A stored date of 0 leaves the date unset and a null gender
   * leaves the gender unset; a non-null gender is read back with Gender.valueOf, the reverse of
   * the name() written by store.
   */
  private WeightEntry cursorToEntry(Cursor cursor) {
    WeightEntry entry = new WeightEntry();
    
    entry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
    entry.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
    
    int dateInt = cursor.getInt(cursor.getColumnIndex("date"));

    if (dateInt != 0) {
      GregorianCalendar date = CalendarUtil.fromInt(dateInt);
      entry.setDate(date);
    }
    
    entry.setAge(cursor.getInt(cursor.getColumnIndex("age")));
    entry.setHeight(cursor.getDouble(cursor.getColumnIndex("height")));
    
    String genderString = cursor.getString(cursor.getColumnIndex("gender"));
    
    if (genderString != null) {
      Gender gender = Gender.valueOf(genderString);
      entry.setGender(gender);
    }
    
    entry.setWeight(cursor.getDouble(cursor.getColumnIndex("weight")));
    
    return entry;
  }
	
	/**
	 * Reuses loadEntries and takes index 0, the newest by date; returns null when the user has no
	 * entries.
	 */
	public WeightEntry getLatestEntry(String userId) {
	  WeightEntry result = null;
	  
	  List<WeightEntry> entries = loadEntries(userId);
	  
	  if (!entries.isEmpty()) {
	    result = entries.get(0);
		}
	  
	  return result;
	}
	
	/**
	 * An id of 0 marks a new entry: insert returns the new row id, which is written back so a
	 * later store updates that row. The gender must be set, since name() is called on it.
	 */
	public void store(WeightEntry entry)
  {
    ContentValues values = new ContentValues();
    
    values.put("user_id", entry.getUserId());
    values.put("date",  CalendarUtil.dateToInt(entry.getDate()));
    values.put("age",  entry.getAge());
    values.put("height",  entry.getHeight());
    values.put("gender",  entry.getGender().name());
    values.put("weight",  entry.getWeight());
    
    long id = entry.getId();
    
    if (id == 0) {
      id = db.insert(WeighDBSqliteHelper.WEIGHT_TABLE, null, values);    
      entry.setId(id);
    }
    else {
      String strFilter = "_id=" + id;
      db.update(WeighDBSqliteHelper.WEIGHT_TABLE, values, strFilter, null);
    }
  }
  
  public void delete(WeightEntry entry) {
    db.delete(WeighDBSqliteHelper.WEIGHT_TABLE, "_id=?", new String[] { String.valueOf(entry.getId()) });
  }
  
  /**
   * Matches today's date integer and the user; if several rows match, only the first is returned.
   */
  public WeightEntry getTodayEntry(String userId) {
    WeightEntry result     = null;
    int         todayInt   = CalendarUtil.dateToInt(CalendarUtil.today());
    
    Cursor      cursor = db.query(WeighDBSqliteHelper.WEIGHT_TABLE,
        WeighDBSqliteHelper.COLUMNS, "date like '" + todayInt + "' and user_id like ?", new String[] { userId }, null,
        null, null);
      
      if (cursor.moveToFirst()) {
        result = cursorToEntry(cursor);
      }
      
      cursor.close();
    
    return result;
  }
}
