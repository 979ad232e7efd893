/*
 * Reads and writes the daymemo table through DatabaseOpenHelper. Every public method opens its own
 * database handle and closes it in finally. save turns a DayMemo into ContentValues with setValue,
 * inserts or updates by rowid, and re-reads the row through load. The load and list methods build
 * each DayMemo with getRecord, which depends on the column order fixed in DatabaseOpenHelper.
 */
package info.androidx.memocalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DayMemoDao {

  private DatabaseOpenHelper helper = null;
  
  public DayMemoDao(Context context) {
    this.helper = new DatabaseOpenHelper(context);
  }

  
	/**
	 * Maps every stored field except _id, which SQLite assigns on insert and which update uses
	 * only in its where clause. The getters here supply "" when content, hiduke or a mark field is
	 * null.
	 */
	public ContentValues setValue(DayMemo daymemo) {
		ContentValues values = new ContentValues();
	    values.put(DayMemo.COLUMN_TITLE, daymemo.getTitle());
	    values.put(DayMemo.COLUMN_CONTENT, daymemo.getContent());
	    values.put(DayMemo.COLUMN_HIDUKE, daymemo.getHiduke());
	    values.put(DayMemo.COLUMN_CHECK, daymemo.getChecka());
	    values.put(DayMemo.COLUMN_MARK, daymemo.getMark());
	    values.put(DayMemo.COLUMN_MARK2, daymemo.getMark2());
	    values.put(DayMemo.COLUMN_MARKID, daymemo.getMarkid());
	    values.put(DayMemo.COLUMN_MARK2ID, daymemo.getMark2id());
	    return values;		
	}
	
	public String getDirectInsert(DayMemo daymemo){
	    String rowidValue = daymemo.getRowid()+ ",";
	    String titleValue = "'" +daymemo.getTitle()+ "',";
	    String contentValue = "'" +daymemo.getContent() + "',";
	    String hidukeValue = "'" + daymemo.getHiduke()  + "',";
	    String checkaValue = "'" + daymemo.getChecka() + "',";
	    String markValue = "'" +daymemo.getMark()  + "',";
	    String mark2Value = "'" + daymemo.getMark2()+ "',";
	    String markidValue = "'" +daymemo.getMarkid()  + "',";
	    String mark2idValue = "'" + daymemo.getMark2id() + "'";

		return "insert into dayMemoder (_id,title) values (99,'aaa')";
		
	}
	
  
  /**
   * A null rowid means a new row. db.insert returns the new _id, or -1 on failure, and load(-1)
   * finds nothing, so save then returns null. On update the same rowid is reloaded, so the caller
   * gets what is now stored.
   */
  public DayMemo save(DayMemo daymemo) {
	    SQLiteDatabase db = this.helper.getWritableDatabase();

	    try {
	      ContentValues data = setValue(daymemo);
	      Long rowid = daymemo.getRowid();
	      if (rowid == null) {
	        rowid = db.insert(DayMemo.TABLE_NAME, null, data);
	      } else {
	        db.update(DayMemo.TABLE_NAME,data,DayMemo.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) });
	      }

	      return load(rowid);
	      
	    } finally {
	      db.close();
	    }
  }

  public void delete(DayMemo daymemo) {
	    SQLiteDatabase db = this.helper.getWritableDatabase();

	    try {
	      // A null rowid becomes the string "null", which matches no integer _id, so nothing is
	      // deleted.
	      db.delete(DayMemo.TABLE_NAME, DayMemo.COLUMN_ID + "=?", new String[] { String.valueOf(daymemo.getRowid()) });
	    } finally {
	      db.close();
	    }
	  }

  /**  データを1件取得する */
  public DayMemo load(Long rowid) {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    DayMemo record = null;

    try {
      // On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast is
      // true and record stays null.
      Cursor cursor = db.query(DayMemo.TABLE_NAME, null,DayMemo.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) }, null, null, null);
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
  public DayMemo load(String where, String[] values) {
    // Unlike load(Long), this starts from a blank DayMemo. When nothing matches, or an exception
    // is logged, it returns an object whose rowid is null rather than null itself, so callers test
    // getRowid().
    SQLiteDatabase db = this.helper.getReadableDatabase();

    DayMemo record = new DayMemo();

    try {
      // where uses "?" placeholders filled from values. With a null where, the first row the query
      // returns is taken.
      Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, values, null, null, null);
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
  public List<DayMemo> list() {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    List<DayMemo> result = new ArrayList<DayMemo>();
    
    try {
      // Ordered by _id, which with autoincrement follows insertion order.
      Cursor cursor = db.query(DayMemo.TABLE_NAME, null, null, null, null, null, DayMemo.COLUMN_ID);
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
  public List<DayMemo> list(String where,String[] values ) {
    SQLiteDatabase db = this.helper.getReadableDatabase();

    List<DayMemo> result = new ArrayList<DayMemo>();
    
    try {
      // Ordered by hiduke as text, which is chronological only when every date has the same
      // fixed-width layout, such as yyyy-MM-dd. On an exception it logs and returns the rows
      // gathered so far.
      Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, values, null, null,DayMemo.COLUMN_HIDUKE);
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
  public List<DayMemo> list(String where,String[] values,String sort ) {
    SQLiteDatabase db = this.helper.getReadableDatabase();
    
    List<DayMemo> result = new ArrayList<DayMemo>();
    
    try {
    
    	// A null sort falls back to hiduke, which makes this behave like list(where, values).
    	if (sort == null){
    		sort=DayMemo.COLUMN_HIDUKE; 
    	}
    	
      Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where, values, null, null, sort);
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


  /** データの指定したタイトルリストを取得する */
  public List<DayMemo> listTitleGroup(String where ) {
    SQLiteDatabase db = this.helper.getReadableDatabase();
    
	    try {
    	
	    	// Groups by title, giving one DayMemo per distinct title, sorted by title. count(*) is
	    	// fetched but only column 0 is read. No selection args are passed, so where must hold
	    	// literal values instead of "?". Unlike list, this method catches no errors.
	    	Cursor cursor = db.query(DayMemo.TABLE_NAME, new String[]{DayMemo.COLUMN_TITLE,"count(*)"},where,
	              null, DayMemo.COLUMN_TITLE, null, DayMemo.COLUMN_TITLE);
	
	      List<DayMemo> result = new ArrayList<DayMemo>();
	      
	      cursor.moveToFirst();

	      while (!cursor.isAfterLast()) {
	    	  result.add(getRecTitle(cursor));
	          cursor.moveToNext();
	      }
	      
	      cursor.close();
	      
	      return result;
	      
	    } finally {
	      db.close();
	    }
  }
  
  /** データの指定した日付リストを取得する */
  public List<DayMemo> listHidukeGroup(String where ) {
    SQLiteDatabase db = this.helper.getReadableDatabase();
    
	    try {
	    	// Works like listTitleGroup but groups on hiduke. Each result also gets fromy, fromm
	    	// and fromd parsed by setHiduke.
	    	Cursor cursor = db.query(DayMemo.TABLE_NAME, new String[]{DayMemo.COLUMN_HIDUKE,"count(*)"},where,
	              null, DayMemo.COLUMN_HIDUKE, null, DayMemo.COLUMN_HIDUKE);
	
	      List<DayMemo> result = new ArrayList<DayMemo>();
	      
	      cursor.moveToFirst();

	      while (!cursor.isAfterLast()) {
	    	  result.add(getRecHiduke(cursor));
	          cursor.moveToNext();
	      }
	      
	      cursor.close();
	      
	      return result;
	      
	    } finally {
	      db.close();
	    }
  }
  
  private DayMemo getRecTitle(Cursor cursor){
	    DayMemo record = new DayMemo();
	    record.setTitle(cursor.getString(0));
	    return record;
}
  
  private DayMemo getRecHiduke(Cursor cursor){
	    DayMemo record = new DayMemo();
	    record.setHiduke(cursor.getString(0));
	    return record;
}

  /**
   * Indexes 0-8 follow the daymemo create order (_id, title, content, hiduke, checka, mark, mark2,
   * markid, mark2id). This works because the queries pass null columns, which returns every column
   * in table order.
   */
  private DayMemo getRecord(Cursor cursor) {
    DayMemo record = new DayMemo();
    record.setRowid(cursor.getLong(0));
    record.setTitle(cursor.getString(1));
    record.setContent(cursor.getString(2));
    record.setHiduke(cursor.getString(3));
    record.setChecka(cursor.getString(4));
    record.setMark(cursor.getString(5));
    record.setMark2(cursor.getString(6));
    record.setMarkid(cursor.getString(7));  
    record.setMark2id(cursor.getString(8));
    return record;
  }


}
