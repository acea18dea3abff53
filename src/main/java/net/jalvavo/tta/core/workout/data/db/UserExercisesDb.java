/*
 * Stores exercises the user creates in the SQLite table from ExercicesDBSqliteHelper and turns
 * rows back into Exercise objects. openDb has to run before any other method because it opens the
 * shared handle they all use. Rows store only the name and an optional PNG photo. On reading, each
 * exercise is marked as user storage with the image name "custom".
 */
package net.jalvavo.tta.core.workout.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalvavo.tta.core.workout.data.Exercise;
import net.jalvavo.tta.core.workout.data.Storage;

public class UserExercisesDb {

	SQLiteDatabase db;
	ExercicesDBSqliteHelper sqliteHelper;
	
	public void openDb(Context context) {
		sqliteHelper = new ExercicesDBSqliteHelper(context);
		db = sqliteHelper.getWritableDatabase();
	}
	
	public void close() {
		db.close();
	}
	
	/**
	 * A name is valid when no row matches it. The pattern has no wildcards, so this is a
	 * whole-name match that SQLite's LIKE treats case-insensitively for ASCII letters.
	 */
	public boolean isNameValid(String name) {
		Cursor cursor = db.query(ExercicesDBSqliteHelper.EXERCISES_TABLE, 
				ExercicesDBSqliteHelper.COLUMNS, "name like ?", new String[] { String.valueOf(name) }, null, null, null);
		
		boolean valid = !cursor.moveToFirst();
		cursor.close();
		
		return valid;
	}
	
	public long save(Exercise exercise) {
		// An id of 0 marks a new exercise: it is inserted and gets the generated row id. Any other
		// id updates that row.
		long id = exercise.getId();
		ContentValues values = new ContentValues();
		values.put("name", exercise.getLabel());
		Bitmap bitmap = exercise.getImageBitmap();
        // Without a bitmap, no photo value is set, so an update leaves the stored photo unchanged.
        if (bitmap != null) {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, blob);
            byte[] bitmapdata = blob.toByteArray();
            values.put("photo", bitmapdata);
        }
        
        if (id == 0) {
        	id = db.insert(ExercicesDBSqliteHelper.EXERCISES_TABLE, null, values);
        	exercise.setId(id);
        } else {
        	String strFilter = "_id=" + id;
        	db.update(ExercicesDBSqliteHelper.EXERCISES_TABLE, values, strFilter, null);
        }
        return id;
	}
	
	public Exercise cursorToExercise(Cursor cursor) {
		Exercise ex = new Exercise();
		ex.setLabel(cursor.getString(cursor.getColumnIndex("name")));
		// Marks the exercise as user-made, with its picture coming from the decoded photo blob
		// rather than a named image.
		ex.setImage("custom");
		ex.setStorage(Storage.UserDB);
		ex.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		
		byte[] bitmapdata = cursor.getBlob(cursor.getColumnIndex("photo"));
		if (bitmapdata != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
            ex.setImageBitmap(bitmap);
		}
		return ex;
	}
	
	public Exercise getExercise(long id) {
		Exercise ex = null;
		
		// get dat ex
		Cursor cursor = db.query(ExercicesDBSqliteHelper.EXERCISES_TABLE, 
				ExercicesDBSqliteHelper.COLUMNS, "_id like '" + id + "'", null, null, null, null);
		if (cursor.moveToFirst()) {
			ex = cursorToExercise(cursor);
		}
		
		cursor.close();
		
		return ex;
	}
	
	public Collection<Exercise> getExercises() {
		List<Exercise> exercises = new ArrayList<Exercise>();
		Cursor cursor = db.query(ExercicesDBSqliteHelper.EXERCISES_TABLE, 
				ExercicesDBSqliteHelper.COLUMNS, null, null, null, null, null);
		
		// Returns every stored exercise in the table's default order, or an empty list when there
		// are none.
		while(cursor.moveToNext()) {
			Exercise ex = cursorToExercise(cursor);
			exercises.add(ex);
		}
		
		cursor.close();
		return exercises;
	}
}
