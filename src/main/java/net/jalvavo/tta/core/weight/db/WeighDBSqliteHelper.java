/*
 * Creates and versions the SQLite database file that holds body measurements, with one table of
 * per-user weight records. WeightDB builds this helper in open and reads the table name and
 * COLUMNS from it, so the column names here must match the keys WeightDB reads and writes.
 */
package net.jalvavo.tta.core.weight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeighDBSqliteHelper extends SQLiteOpenHelper
{ 
  private static final String NAME = "body.db";
  private static final int VERSION = 1;
  
  public static final String WEIGHT_TABLE = "weight";
  /**
   * Listed in the same order as the create statement; WeightDB passes this array as the projection
   * of its queries.
   */
  public static final String[] COLUMNS = { "_id", "user_id", "date", "age", "gender", "height", "weight" };

  public WeighDBSqliteHelper(Context context)
  { 
    super(context, NAME, null, VERSION);
  } 

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table " + WEIGHT_TABLE + " (" +
      "_id integer primary key, " +
      "user_id text, " +
      "date int, " +
      "age int, " +
      "gender text, " +
      "height real, " +
      "weight real" +
      ");");
  }
 
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // No upgrades yet
  }
}
