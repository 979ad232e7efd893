/*
 * Reads and writes Note rows in the note table, using databases taken from one DatabaseOpenHelper
 * per instance. Each query method opens a database, runs its query and turns each cursor row into
 * a Note through a getRec* helper. It then closes the database in finally, so no connection
 * outlives a call. save writes the values from setValue, then re-reads the row with load, so the
 * caller gets what the table holds, including a new id. load(String,String[]) and both filtered
 * list methods log exceptions and return an empty Note or list; the other methods let exceptions
 * propagate.
 */
package info.androidx.memocalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NoteDao {

	/**
	 * Created once in the constructor; each method takes a database from it and closes that
	 * database before returning.
	 */
	private DatabaseOpenHelper helper = null;

    public NoteDao(Context context) {
    	helper = new DatabaseOpenHelper(context);
    }

    public ContentValues setValue(Note n){
        // _id is not included, so an update never changes a row's id. extetion and the derived
        // date integers are not written. hiduke and checka are keyed by COLUMN_HIDUKE and
        // COLUMN_CHECK, whose text differs from their *_NAME constants.
        ContentValues values = new ContentValues();
        values.put(Note.COLUMN_TITLE_NAME, n.getTitle());
        values.put(Note.COLUMN_CONTENT_NAME, n.getContent());
        values.put(Note.COLUMN_HIDUKE, n.getHiduke());
        values.put(Note.COLUMN_CHECK, n.getChecka());
        values.put(Note.COLUMN_RHIDUKE_NAME, n.getRhiduke());
        values.put(Note.COLUMN_RJIKAN_NAME, n.getRjikan());
        values.put(Note.COLUMN_HUSEN1_NAME, n.getHusen1());
        values.put(Note.COLUMN_HUSEN2_NAME, n.getHusen2());
        values.put(Note.COLUMN_HUSEN3_NAME, n.getHusen3());
        values.put(Note.COLUMN_HUSEN4_NAME, n.getHusen4());
        values.put(Note.COLUMN_HUSEN5_NAME, n.getHusen5());
        values.put(Note.COLUMN_IDOSIRASE_NAME, n.getIdosirase());
        values.put(Note.COLUMN_HUSEN6_NAME, n.getHusen6());
        return values;
    }

    public String getDirectInsert(Note n){
        StringBuilder sb = new StringBuilder();
        sb.append(n.getRowid());
        sb.append(",");

        sb.append("'");
        sb.append(n.getTitle());
        sb.append("',");

        sb.append("'");
        sb.append(n.getContent());
        sb.append("',");

        sb.append("'");
        sb.append(n.getHiduke());
        sb.append("',");

        sb.append("'");
        sb.append(n.getChecka());
        sb.append("',");

        sb.append("'");
        sb.append(n.getRhiduke());
        sb.append("',");

        sb.append("'");
        sb.append(n.getIdosirase());
        sb.append("',");

        sb.append("'");
        sb.append(n.getRjikan());
        sb.append("'");

        return "insert into " + "buyder" + " " + "(" + Note.COLUMN_ID + "," +  Note.COLUMN_TITLE+ ") values (99,'aaa')";
    }

    /**
     * insert or update depends on presence
     *
     * @param n
     */
    public Note save(Note n) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	try {
    	    ContentValues contentValues = setValue(n);
            Long rowid = n.getRowid();
    		// A null rowid means insert. db.insert returns the new row id, or -1 if the insert
    		// fails, and load then looks up that id. An update whose id matches no row changes
    		// nothing, and load then returns null.
    		if ( rowid == null ) {
    			// insert
    			rowid = db.insert( Note.TABLE_NAME, null, contentValues);
    		}else{
    			// update the database after changes
    			db.update( Note.TABLE_NAME, contentValues, "_id=?", new String[] { String.valueOf(rowid)} );
    		}
            // Re-reading gives the caller the stored values, with the date integers parsed by
            // getRecord.
            return load(rowid);
    	} finally {
    	    db.close();
    	}
    }

    /**
     * remove this note entry
     *
     * @param n
     */
    public void delete(Note n) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	try {
    		// A null rowid becomes the string "null" through String.valueOf, which matches no
    		// numeric _id, so nothing is deleted.
    		db.delete(Note.TABLE_NAME, "_id=?", new String[] {String.valueOf(n.getRowid())} );
    	} finally {
    	    db.close();
    	}
    }

    /**
     * @param rowid
     *
     * @return
     */
    public Note load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Note n = null;
            // Only the first matching row is read; with no match the method returns null.
            Cursor cursor = db.query(Note.TABLE_NAME, null, "_id=?", new String[] { String.valueOf(rowid)}, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                    n = getRecord(cursor);
            }
            cursor.close();
            return n;
        } finally {
            db.close();
        }
    }

    /**
     * @param select
     * @param whereArgs
     *
     * @return
     */
    public Note load(String select,String[] whereArgs ) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Note n = new Note();
        try {
            // Unlike load(Long), a missing row or a logged exception yields the constructor's
            // empty Note rather than null. Callers therefore tell absence by a null rowid.
            Cursor cursor = db.query(Note.TABLE_NAME, null, select, whereArgs, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                    n = getRecord(cursor);
            }
            cursor.close();
            return n;
        } catch ( Exception e){
            Log.e("error -- ",e.toString(),e);
        }finally {
            db.close();
        }
        return n;
    }

    /**
     * load the whole notebook
     *
     * @return Note list
     */
    public List<Note> list() {
    	SQLiteDatabase db = helper.getReadableDatabase();
    	try {
	        List<Note> noteList = new ArrayList<Note>();
	        // Reads the whole table ordered by _id. All columns are selected, so getRecord can
	        // index them by position.
	        Cursor cursor = db.query(Note.TABLE_NAME, null, null, null, null, null, Note.COLUMN_ID);
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	            noteList.add(getRecord(cursor));
	            cursor.moveToNext();
	        }
	        cursor.close();
	        return noteList;
    	} finally {
    	    db.close();
    	}
    }

    /**
     * @return Note list
     */
    public List<Note> list(String whereSentence, String[] whereArgs) {
    	SQLiteDatabase db = helper.getReadableDatabase();
    	List<Note> noteList = new ArrayList<Note>();
    	try {
	        // Ordered by hiduke. If a row fails to read, the error is logged and the rows added
	        // before it are still returned.
	        Cursor cursor = db.query(Note.TABLE_NAME, null, whereSentence, whereArgs, null, null, Note.COLUMN_HIDUKE);
	        cursor.moveToFirst();
	        while (!cursor.isAfterLast()) {
	            noteList.add(getRecord(cursor));
	            cursor.moveToNext();
	        }
	        cursor.close();
	        return noteList;
        } catch ( Exception e){
            Log.e("error -- ",e.toString(),e);
        }finally {
            db.close();
        }
        return noteList;

    }

    /**
     * @return Note list
     */
    public List<Note> list(String whereSentence, String[] whereArgs,String orderSentence) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Note> noteList = new ArrayList<Note>();
        try {
            if ( orderSentence == null){
                // A null order falls back to hiduke, matching the two-argument list.
                orderSentence = Note.COLUMN_HIDUKE;
            }
            Cursor cursor = db.query(Note.TABLE_NAME, null, whereSentence, whereArgs, null, null, orderSentence);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                noteList.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return noteList;
        } catch ( Exception e){
            Log.e("error -- ",e.toString(),e);
        }finally {
            db.close();
        }
        return noteList;

    }

    /**
     * @return Note list
     */
    public List<Note> listTitleGroup(String whereSentence) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Selects title and count(*), grouped and ordered by title, with whereSentence given
            // no bound arguments. getRecTitle keeps only column 0, so each Note holds one distinct
            // title and the count is dropped.
            Cursor cursor = db.query(Note.TABLE_NAME, new String[] {Note.COLUMN_TITLE,"count(*)"} , whereSentence, null, Note.COLUMN_TITLE, null, Note.COLUMN_TITLE);
            List<Note> noteList = new ArrayList<Note>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                noteList.add(getRecTitle(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return noteList;
        } finally {
            db.close();
        }
    }

    /**
     * @return Note list
     */
    public List<Note> listHidukeGroup(String whereSentence) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // One Note per distinct hiduke, in date-string order. The count is dropped, and
            // setHiduke in getRecHiduke also fills fromy/fromm/fromd.
            Cursor cursor = db.query(Note.TABLE_NAME, new String[] {Note.COLUMN_HIDUKE,"count(*)"} , whereSentence, null, Note.COLUMN_HIDUKE, null, Note.COLUMN_HIDUKE);
            List<Note> noteList = new ArrayList<Note>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                noteList.add(getRecHiduke(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return noteList;
        } finally {
            db.close();
        }
    }

    private Note getRecTitle(Cursor cursor) {
        Note note = new Note();
        note.setTitle(cursor.getString(0));
        return note;
    }

    private Note getRecHiduke(Cursor cursor) {
        Note note = new Note();
        note.setHiduke(cursor.getString(0));
        return note;
    }

    /**
     * Reads columns by position, since the query passes null for the column list and the table's
     * own order decides it. The expected order is _id, title, content, hiduke, checka, rhiduke,
     * rjikan, husen1 to husen5, idosirase, husen6. Adding or reordering a table column shifts
     * every later index.
     */
    private Note getRecord(Cursor cursor) {
        Note note = new Note();
        int i=0;
        note.setRowid(cursor.getLong(i++));
        note.setTitle(cursor.getString(i++));
        note.setContent(cursor.getString(i++));
        // setHiduke and setRhiduke parse the stored strings here, so a malformed date string
        // throws while the row is read.
        note.setHiduke(cursor.getString(i++));
        note.setChecka(cursor.getString(i++));
        note.setRhiduke(cursor.getString(i++));
        note.setRjikan(cursor.getString(i++));
        note.setHusen1(cursor.getString(i++));
        note.setHusen2(cursor.getString(i++));
        note.setHusen3(cursor.getString(i++));
        note.setHusen4(cursor.getString(i++));
        note.setHusen5(cursor.getString(i++));
        note.setIdosirase(cursor.getLong(i++));
        note.setHusen6(cursor.getString(i++));
        return note;
    }

}
