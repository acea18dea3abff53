/*
 * Stores cached user profiles in one SQLite table, one row per user_id, through a connection made
 * by open and released by close; every other method needs open to have run first. Writes follow
 * one pattern: findUserSqlId looks up the row's _id, then the method inserts a new row when none
 * exists or updates that row by _id otherwise. Reads query by user_id, use the first matching row
 * and return null when there is none. Photos are kept as PNG bytes and decoded back to Bitmap on
 * load, and birthdays as yyyyMMdd integers through CalendarUtil.
 */
package net.jalvavo.tta.core.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.GregorianCalendar;

import net.jalvavo.tta.core.user.Gender;
import net.jalvavo.tta.core.user.UserProfile;
import net.jalvavo.tta.core.utils.CalendarUtil;
import net.jalvavo.tta.core.utils.views.HeightUnit;

public class UsersDB {

	/**
	 * Set by open; every query and write goes through it.
	 */
	SQLiteDatabase db;
	UsersDBSqliteHelper sqliteHelper;
	
	public UsersDB() {
	}
	
	public void open(Context context) {
		sqliteHelper = new UsersDBSqliteHelper(context);
		db = sqliteHelper.getWritableDatabase();
	}
	
	public void close() {
		db.close();
	}
	
	/**
	 * Returns the _id of the first row whose user_id matches id under SQL LIKE, or -1 when no row
	 * matches. The store methods read -1 as the signal to insert rather than update.
	 */
	private int findUserSqlId(String id) {
		int sqlId = -1;

		Cursor cursor = db.query(UsersDBSqliteHelper.USER_TABLE, new String[] { "_id" },
				"user_id like ?", new String[] { id }, null, null, null);

		if (cursor.moveToFirst()) {
			sqlId = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return sqlId;
	}
	
	/**
	 * Writes one text column for the user and creates the row if needed. The column argument is
	 * used as a column name as given, so it must be one of the table's columns. user_id is put as
	 * well, so an inserted row can be found later.
	 */
	public void storeStringValue(String id, String column, String value) {
		int sqlId = findUserSqlId(id);
		
		ContentValues values = new ContentValues();
		values.put("user_id", id);
		values.put(column, value);
		
		if(sqlId == -1){
			db.insert(UsersDBSqliteHelper.USER_TABLE, null, values);
		}else{
		    // sqlId is an int read from the table, so it goes straight into the filter.
		    String strFilter = "_id=" + sqlId;
		    db.update(UsersDBSqliteHelper.USER_TABLE, values, strFilter, null);
		}
	}

	public void storeName(String id, String name) {
		int sqlId = findUserSqlId(id);
		
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("user_id", id);
		
		if(sqlId == -1){
			db.insert(UsersDBSqliteHelper.USER_TABLE, null, values);
		}else{
		    String strFilter = "_id=" + sqlId;
		    db.update(UsersDBSqliteHelper.USER_TABLE, values, strFilter, null);
		}
	}

	public String loadName(String id) {
		String name = null;
		Cursor cursor = db.query(UsersDBSqliteHelper.USER_TABLE, new String[] { "name" }, "user_id like ?", 
				new String[] { id }, null, null, null);
		
		if(cursor.moveToFirst()){
			name = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return name;
	}
	
	public void storePhoto(String id, Bitmap bitmap) {
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* Ignored for PNGs */, blob);
        byte[] bitmapdata = blob.toByteArray();
        
        int sqlId = findUserSqlId(id);
        ContentValues values = new ContentValues();
    	values.put("photo", bitmapdata);
    	values.put("user_id", id);

    	if(sqlId == -1){
    		db.insert(UsersDBSqliteHelper.USER_TABLE, null, values);        		
    	}else{
	        String strFilter = "_id=" + sqlId;
	        db.update(UsersDBSqliteHelper.USER_TABLE, values, strFilter, null);
    	}
	}
	
	public Bitmap loadPhoto(String id) {
		Bitmap bitmap = null;
		Cursor cursor = db.query(UsersDBSqliteHelper.USER_TABLE, new String[] { "photo" }, "user_id like ?", 
				new String[] { id }, null, null, null);
		
		if(cursor.moveToFirst()){
			byte[] bitmapdata =  cursor.getBlob(cursor.getColumnIndex("photo"));
			
			// A row with no stored photo yields null bytes, and the result then stays null.
			if(bitmapdata != null)
				bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
		}
		cursor.close();
		return bitmap;
	}
	
	/**
	 * Builds a UserProfile from every column of the first matching row, or returns null when no
	 * row matches.
	 */
	public UserProfile loadUserProfile(String id) {
		UserProfile userProfile = null;
		Cursor cursor = db.query(UsersDBSqliteHelper.USER_TABLE, UsersDBSqliteHelper.COLUMNS, "user_id like ?", 
				new String[] { id }, null, null, null);
		
		if(cursor.moveToFirst()) {
			userProfile = new UserProfile();
			userProfile.setId(cursor.getString(cursor.getColumnIndex("user_id")));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			userProfile.setName(name);
			userProfile.setAccountType(cursor.getString(cursor.getColumnIndex("account_type")));

			byte[] bitmapdata =  cursor.getBlob(cursor.getColumnIndex("photo"));
			if(bitmapdata != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
				userProfile.setPhoto(bitmap);
			}
			
			double height = cursor.getDouble(cursor.getColumnIndex("height"));
			userProfile.setHeight(height);
			
			int birthDayInt = cursor.getInt(cursor.getColumnIndex("birthday"));
			// 0 is read as no stored birthday; any other value is decoded from yyyyMMdd form.
			if(birthDayInt != 0) {
				GregorianCalendar birthday = CalendarUtil.fromInt(birthDayInt);
				userProfile.setBirthday(birthday);
			}
			
			String genderString = cursor.getString(cursor.getColumnIndex("gender"));
			if(genderString != null) {
				// valueOf needs the exact enum name; storeProfile writes name(), so the two stay
				// in step.
				Gender gender = Gender.valueOf(genderString);
				userProfile.setGender(gender);
			}
			
			userProfile.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		}
		cursor.close();
		return userProfile;
	}

	/**
	 * Upserts the whole profile. Photo, name, email and birthday are put only when non-null, so on
	 * update a null field leaves the stored column as it was instead of clearing it. Gender must
	 * be non-null, since name() is called on it.
	 */
	public void storeProfile(UserProfile userProfile) {
		String id = userProfile.getId();
        int sqlId = findUserSqlId(id);
        ContentValues values = new ContentValues();
    	values.put("user_id", id);
    	
    	Bitmap bitmap = userProfile.getPhoto();
		if(bitmap != null) {
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* Ignored for PNGs */, blob);
	        byte[] bitmapdata = blob.toByteArray();
	        values.put("photo", bitmapdata);
		}
		
		String name = userProfile.getName();
		if(name != null)
			values.put("name", name);

		String email = userProfile.getEmail();
		if(email != null)
			values.put("email", email);
		
    	values.put("gender", userProfile.getGender().name());
    	// Height is stored as its value in metres.
    	values.put("height", userProfile.getHeight(HeightUnit.m));
    	values.put("account_type", userProfile.getAccountType());
    	
    	GregorianCalendar birthday = userProfile.getBirthday();
    	if(birthday != null) {
    		values.put("birthday", CalendarUtil.dateToInt(birthday));
    	}
    	
    	if(sqlId == -1){
    		db.insert(UsersDBSqliteHelper.USER_TABLE, null, values);        		
    	}else{
	        String strFilter = "_id=" + sqlId;
	        db.update(UsersDBSqliteHelper.USER_TABLE, values, strFilter, null);
    	}
	}

	/**
	 * True when the table holds no rows at all, whatever the user.
	 */
	public boolean isEmpty() {
		boolean empty;
		
		Cursor cursor = db.query(UsersDBSqliteHelper.USER_TABLE, UsersDBSqliteHelper.COLUMNS, null, null, null, null, null);
		empty = cursor.getCount() <= 0;
		
		cursor.close();
		return empty;
	}
}
