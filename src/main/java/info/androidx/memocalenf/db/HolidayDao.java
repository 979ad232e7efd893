/*
 * Reads and writes the holiday table through DatabaseOpenHelper, using the same pattern as
 * DayMemoDao. Each public method opens a handle and closes it in finally. save inserts or updates
 * by rowid and re-reads the row, and getRecord maps cursor columns by position. Holiday has no
 * date parsing, so records carry only the stored text.
 */
package info.androidx.memocalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HolidayDao {

  private DatabaseOpenHelper helper = null;
  
  public HolidayDao(Context context) {
    this.helper = new DatabaseOpenHelper(context);
  }

  
	/**
	 * Writes locale, content and hiduke. _id is left to SQLite on insert and used only in the
	 * update where clause.
	 */
	public ContentValues setValue(Holiday holiday) {
		ContentValues values = new ContentValues();
	    values.put(Holiday.COLUMN_LOCALE, holiday.getLocale());
	    values.put(Holiday.COLUMN_CONTENT, holiday.getContent());
	    values.put(Holiday.COLUMN_HIDUKE, holiday.getHiduke());
	    return values;		
	}
	
	public String getDirectInsert(Holiday holiday){
	    String rowidValue = holiday.getRowid()+ ",";
	    String localeValue = "'" +holiday.getLocale()+ "',";
	    String contentValue = "'" +holiday.getContent() + "',";
	    String hidukeValue = "'" + holiday.getHiduke()  + "',";

		return "insert into holidayder (_id,title) values (99,'aaa')";
		
	}
	
  
  /**
   * A null rowid inserts. db.insert gives -1 on failure, so load(-1) then returns null. Otherwise
   * the row with that _id is updated and reloaded.
   */
  public Holiday save(Holiday holiday) {
	    SQLiteDatabase db = this.helper.getWritableDatabase();

	    try {
	      ContentValues data = setValue(holiday);
	      Long rowid = holiday.getRowid();
	      if (rowid == null) {
	        rowid = db.insert(Holiday.TABLE_NAME, null, data);
	      } else {
	        db.update(Holiday.TABLE_NAME,data,Holiday.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) });
	      }

	      return load(rowid);
	      
	    } finally {
	      db.close();
	    }
  }

  public void delete(Holiday holiday) {
	    SQLiteDatabase db = this.helper.getWritableDatabase();

	    try {
	      // A null rowid becomes "null", which matches no _id.
	      db.delete(Holiday.TABLE_NAME, Holiday.COLUMN_ID + "=?", new String[] { String.valueOf(holiday.getRowid()) });
	    } finally {
	      db.close();
	    }
	  }

  /**  データを1件取得する */
  public Holiday load(Long rowid) {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    Holiday record = null;

    try {
      // record stays null when no row has that _id.
      Cursor cursor = db.query(Holiday.TABLE_NAME, null,Holiday.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) }, null, null, null);
      cursor.moveToFirst();

      if (!cursor.isAfterLast()) {
        record = getRecord(cursor);
      }

      cursor.close();
    } finally {
      db.close();
    }
    return record;
  }


  /**  データを1件取得する */
  public Holiday load(String where, String[] values) {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    // When nothing matches, or an exception is logged, this returns a blank Holiday with rowid
    // null instead of null.
    Holiday record = new Holiday();

    try {
      Cursor cursor = db.query(Holiday.TABLE_NAME, null, where, values, null, null, null);
      cursor.moveToFirst();

      if (!cursor.isAfterLast()) {
        record = getRecord(cursor);
      }
      cursor.close();
    } catch (Exception e) {
      Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return record;
  }
  
  
  
  /** データの全件リストを取得する */
  public List<Holiday> list() {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    List<Holiday> result = new ArrayList<Holiday>();
    
    try {
      Cursor cursor = db.query(Holiday.TABLE_NAME, null, null, null, null, null, Holiday.COLUMN_ID);
      cursor.moveToFirst();

      while (!cursor.isAfterLast()) {
    	  result.add(getRecord(cursor));
          cursor.moveToNext();
      }
      
      cursor.close();
    } finally {
      db.close();
    }
    return result;
  }
  
  
  /** 条件に合うデータのリストを取得する */
  public List<Holiday> list(String where,String[] values ) {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    List<Holiday> result = new ArrayList<Holiday>();
    
    try {
      // Sorted by hiduke. On an exception it logs and returns whatever rows were read so far.
      Cursor cursor = db.query(Holiday.TABLE_NAME, null, where, values, null, null,Holiday.COLUMN_HIDUKE);
      cursor.moveToFirst();

      while (!cursor.isAfterLast()) {
    	  result.add(getRecord(cursor));
          cursor.moveToNext();
      }
      
      cursor.close();
    } catch (Exception e) {
      Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return result;
  }
  
  /** 条件に合うデータのリストを取得する */
  public List<Holiday> list(String where,String[] values,String sort ) {
    SQLiteDatabase db = this.helper.getReadableDatabase();
    
    List<Holiday> result = new ArrayList<Holiday>();
    
    try {
    
    	// A null sort falls back to hiduke.
    	if (sort == null){
    		sort=Holiday.COLUMN_HIDUKE; 
    	}
    	
      Cursor cursor = db.query(Holiday.TABLE_NAME, null, where, values, null, null, sort);
      cursor.moveToFirst();

      while (!cursor.isAfterLast()) {
    	  result.add(getRecord(cursor));
          cursor.moveToNext();
      }
      
      cursor.close();
    } catch (Exception e) {
      Log.e("error -- ", e.toString(), e);
    } finally {
      db.close();
    }
    return result;
  }


  /**
   * Indexes follow the holiday create order: 1 locale, 2 hiduke, 3 content. The setters are called
   * in that order, not in the order setValue writes the fields.
   */
  private Holiday getRecord(Cursor cursor) {
    Holiday record = new Holiday();
    record.setRowid(cursor.getLong(0));
    record.setLocale(cursor.getString(1));
    record.setHiduke(cursor.getString(2));
    record.setContent(cursor.getString(3));
    
    return record;
  }


}
