/*
 * Reads and writes memo rows in SQLite, converting between table rows and Memo objects. Writes go
 * through setValue, which maps getters to columns. Reads go through getRecord and the grouped
 * variants, which map cursor columns back through the setters. Each public method opens a database
 * from the helper and closes it in a finally block, so no connection is held between calls. save
 * re-reads the row after writing, and the where and sort variants take raw SQL fragments from the
 * caller.
 */
package info.androidx.memocalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MemoDao {
    /**
     * Created once per DAO. Each method asks it for a database and closes that database before
     * returning.
     */
    private DatabaseOpenHelper helper = null;

    public MemoDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Builds the column values for insert or update. _id is left out, so SQLite assigns it on
     * insert and update keeps the existing one. Most text columns get "" through the null-safe
     * getters, while title and checka can go in as NULL.
     */
    public ContentValues setValue(Memo memo) {
        ContentValues values = new ContentValues();

        values.put(Memo.COLUMN_TITLE, memo.getTitle());
        values.put(Memo.COLUMN_CONTENT, memo.getContent());
        values.put(Memo.COLUMN_HIDUKE, memo.getHiduke());
        values.put(Memo.COLUMN_CHECK, memo.getChecka());
        values.put(Memo.COLUMN_RHIDUKE, memo.getRhiduke());
        values.put(Memo.COLUMN_RJIKAN, memo.getRjikan());
        values.put(Memo.COLUMN_HUSEN1, memo.getHusen1());
        values.put(Memo.COLUMN_HUSEN2, memo.getHusen2());
        values.put(Memo.COLUMN_HUSEN3, memo.getHusen3());
        values.put(Memo.COLUMN_HUSEN4, memo.getHusen4());
        values.put(Memo.COLUMN_HUSEN5, memo.getHusen5());
        // getIdosirase supplies -1 when the memo has no value.
        values.put(Memo.COLUMN_IDOSIRASE, memo.getIdosirase());
        values.put(Memo.COLUMN_HUSEN6, memo.getHusen6());

        return values;
    }

    public String getDirectInsert(Memo memo) {
        String wStr;
        wStr  = memo.getRowid() + ",";
        wStr += "'" + memo.getTitle() + "',";
        wStr += "'" + memo.getContent() + "',";
        wStr += "'" + memo.getHiduke() + "',";
        wStr += "'" + memo.getChecka() + "',";
        wStr += "'" + memo.getRhiduke() + "',";
        wStr += "'" + memo.getIdosirase() + "',";
        wStr += "'" + memo.getRjikan() + "'";

        wStr = "insert into buyder (_id,title) values (99,'aaa')";
        return wStr;
    }

    /**
     * Inserts when rowid is null and otherwise updates the row with that id, then returns load of
     * the id so the caller gets the stored row with its id. insert returns -1 on failure, and an
     * update of a missing id changes nothing; in both cases load finds no row and save returns
     * null.
     */
    public Memo save(Memo memo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(memo);
            Long rowid = memo.getRowid();
            if (rowid == null) {
                rowid = db.insert(Memo.TABLE_NAME, null, values);
            } else {
                db.update(Memo.TABLE_NAME, values, BaseColumns._ID + "=?", new String[]{String.valueOf(rowid)});
            }
            return load(rowid);
        } finally {
            db.close();
        }
    }

    public void delete(Memo memo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A memo whose rowid is null is matched against the text "null", so no row is deleted.
            db.delete(Memo.TABLE_NAME, BaseColumns._ID + "=?", new String[]{String.valueOf(memo.getRowid())});
        } finally {
            db.close();
        }
    }

    /**
     * Returns null when no row has this id, unlike load(String, String[]), which returns a blank
     * Memo.
     */
    public Memo load(Long rowid) {
        Memo wMemo = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Memo.TABLE_NAME, null, BaseColumns._ID + "=?", new String[]{String.valueOf(rowid)}, null, null, null);
            cursor.moveToFirst();
            // For an empty result, isAfterLast is true after moveToFirst, so this check skips
            // reading a row that does not exist.
            if (!cursor.isAfterLast()) {
                wMemo = getRecord(cursor);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return wMemo;
    }

    /**
     * whereStr is a raw WHERE clause whose ? placeholders are filled from whereArgs, and either
     * may be null. Only the first matching row is used, in whatever order SQLite returns without
     * ORDER BY. No match, or any exception (which is logged), gives a new blank Memo with a null
     * rowid, so callers must test getRowid rather than null.
     */
    public Memo load(String whereStr, String[] whereArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Memo wRec = new Memo();
        try {
            Cursor cursor = db.query(Memo.TABLE_NAME, null, whereStr, whereArgs, null, null, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                wRec = getRecord(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return wRec;
    }

    public List<Memo> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Memo> list = new ArrayList<Memo>();
        try {
            // Returns all rows, ordered by _id ascending.
            Cursor cursor = db.query(Memo.TABLE_NAME, null, null, null, null, null, BaseColumns._ID);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();

        }
        return list;
    }

    public List<Memo> list(String whereStr, String[] whereArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Memo> list = new ArrayList<Memo>();
        try {
            //***************** select where 句の作り方注意 whereStr, whereArgs=nullでいい
            Cursor cursor = db.query(Memo.TABLE_NAME, null, whereStr, whereArgs, null, null, Memo.COLUMN_HIDUKE);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * sortStr is raw ORDER BY text, for example "title DESC"; null falls back to hiduke.
     */
    public List<Memo> list(String whereStr, String[] whereArgs, String sortStr) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String wSort = sortStr;
        if(wSort==null) wSort = Memo.COLUMN_HIDUKE;
        List<Memo> list = new ArrayList<Memo>();

        try {
            Cursor cursor = db.query(Memo.TABLE_NAME, null, whereStr, whereArgs, null, null, wSort);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Groups rows by title and returns one Memo per distinct title, sorted by title, with only the
     * title set. pName is a raw WHERE clause with no arguments, and null selects every row. Unlike
     * the list methods, this method does not catch exceptions, so they reach the caller.
     */
    public List<Memo> listTitleGroup(String pName) {
        List<Memo> list = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Memo.TABLE_NAME,new String[]{ Memo.COLUMN_TITLE_NAME, "count(*)"},
                    pName,null,Memo.COLUMN_TITLE_NAME,null,Memo.COLUMN_TITLE_NAME);
            list = new ArrayList<Memo>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecTitle(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();

        }
        return list;
    }

    /**
     * Works like listTitleGroup but groups by distinct hiduke. Because setHiduke parses the text,
     * each result also carries fromy, fromm and fromd when its date is longer than 8 characters.
     */
    public List<Memo> listHidukeGroup(String pName) {
        List<Memo> list = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Memo.TABLE_NAME,new String[]{ Memo.COLUMN_HIDUKE, "count(*)"},
                    pName,null,Memo.COLUMN_HIDUKE,null,Memo.COLUMN_HIDUKE);
            list = new ArrayList<Memo>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecHiduke(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();

        }
        return list;
    }

    private Memo getRecTitle(Cursor cursor) {
        Memo wRec = new Memo();

        wRec.setTitle(cursor.getString(0));
        return wRec;
    }

    private Memo getRecHiduke(Cursor cursor) {
        Memo wRec = new Memo();

        wRec.setHiduke(cursor.getString(0));
        return wRec;
    }

    /**
     * Reads by column position, so it needs the table's columns in the order _id, title, content,
     * hiduke, checka, rhiduke, rjikan, husen1 to husen5, idosirase, husen6. A column added
     * anywhere but the end would shift every later index. Setting hiduke and rhiduke through their
     * setters also fills the derived year, month and day fields.
     */
    private Memo getRecord(Cursor cursor) {
        Memo wRec = new Memo();

        wRec.setRowid(cursor.getLong(0));
        wRec.setTitle(cursor.getString(1));
        wRec.setContent(cursor.getString(2));
        wRec.setHiduke(cursor.getString(3));
        wRec.setChecka(cursor.getString(4));
        wRec.setRhiduke(cursor.getString(5));
        wRec.setRjikan(cursor.getString(6));
        wRec.setHusen1(cursor.getString(7));
        wRec.setHusen2(cursor.getString(8));
        wRec.setHusen3(cursor.getString(9));
        wRec.setHusen4(cursor.getString(10));
        wRec.setHusen5(cursor.getString(11));
        wRec.setIdosirase(cursor.getLong(12));
        wRec.setHusen6(cursor.getString(13));
        return wRec;
    }
}
