/*
 * Reads and writes memodetail rows in SQLite, converting between rows and MemoDetail objects. Like
 * MemoDao, it opens and closes the database in each call. setValue maps fields to columns for
 * insert and update, and getRecord maps cursor positions back. Detail rows are tied to a memo
 * through the shopid column: delete(Memo) removes every detail whose shopid equals that memo's
 * rowid. The default order is number then _id for the plain and filtered lists, and name for the
 * sortable one.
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

public class MemoDetailDao {
    private DatabaseOpenHelper helper = null;

    public MemoDetailDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * _id and hiduke are not written: SQLite assigns _id on insert, and update leaves it
     * unchanged. After ini the ids are 0, but a caller can set shopid or itemid to null, and then
     * they go in as NULL.
     */
    public ContentValues setValue(MemoDetail memoDetail) {
        ContentValues values = new ContentValues();
        values.put(MemoDetail.COLUMN_SHOPID, memoDetail.getShopid());
        values.put(MemoDetail.COLUMN_NAME, memoDetail.getName());
        values.put(MemoDetail.COLUMN_ITEMID, memoDetail.getItemid());
        values.put(MemoDetail.COLUMN_NUMBER, memoDetail.getNumber());
        values.put(MemoDetail.COLUMN_AMOUNT, memoDetail.getAmount());
        values.put(MemoDetail.COLUMN_CHECK, memoDetail.getChecka());
        values.put(MemoDetail.COLUMN_WEIGHT, memoDetail.getWeight());

        return values;
    }

    /**
     * Inserts when rowid is null and otherwise updates that id, then reloads the stored row. A
     * failed insert returns -1 and a missing id updates nothing, so both cases end with null from
     * load.
     */
    public MemoDetail save(MemoDetail memoDetail) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(memoDetail);
            Long rowid = memoDetail.getRowid();
            if (rowid == null) {
                rowid = db.insert(MemoDetail.TABLE_NAME, null, values);
            } else db.update(MemoDetail.TABLE_NAME,
                    values, BaseColumns._ID + "=?",
                    new String[]{String.valueOf(rowid)});

            return load(rowid);

        } finally {
            db.close();
        }
    }

    public void delete(MemoDetail memoDetail) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(MemoDetail.TABLE_NAME,
                    BaseColumns._ID + "=?",
                    new String[]{String.valueOf(memoDetail.getRowid())});
        } finally {
            db.close();
        }
    }

    /**
     * Removes every detail row whose shopid matches the memo's rowid. An unsaved memo's null rowid
     * becomes the text "null", which matches no row.
     */
    public void delete(Memo memo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(MemoDetail.TABLE_NAME,
                    MemoDetail.COLUMN_SHOPID + "=?",
                    new String[]{String.valueOf(memo.getRowid())});
        } finally {
            db.close();
        }

    }

    /**
     * Returns null when no row has this id.
     */
    public MemoDetail load(Long rowid) {
        MemoDetail wMemoDet = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(MemoDetail.TABLE_NAME,
                    null, BaseColumns._ID + "=?",
                    new String[]{String.valueOf(rowid)}, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                wMemoDet = getRecord(cursor);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return wMemoDet;
    }

    /**
     * Takes a raw WHERE clause and its arguments. It returns the first row in unspecified order,
     * or a blank MemoDetail with a null rowid when nothing matches or an exception is logged.
     */
    public MemoDetail load(String whereStr, String[] whereArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        MemoDetail wRec = new MemoDetail();
        try {
            Cursor cursor = db.query(MemoDetail.TABLE_NAME,null,whereStr, whereArgs,null,null,null);

            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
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

    public List<MemoDetail> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<MemoDetail> list = new ArrayList<MemoDetail>();

        try {
            // Sorts by number, with _id breaking ties between equal numbers.
            Cursor cursor = db.query(MemoDetail.TABLE_NAME, null
                    , null, null, null, null, MemoDetail.COLUMN_NUMBER + "," + BaseColumns._ID);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * On an exception, the error is logged and the rows read before the failure are returned.
     */
    public List<MemoDetail> list(String whereStr, String[] whereArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<MemoDetail> list = new ArrayList<MemoDetail>();
        try {
            Cursor cursor = db.query(MemoDetail.TABLE_NAME,null
                    ,whereStr, whereArgs,null,null, MemoDetail.COLUMN_NUMBER + "," + BaseColumns._ID);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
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

    public List<MemoDetail> list(String whereStr, String[] whereArgs, String sortStr) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<MemoDetail> list = new ArrayList<MemoDetail>();
        String wSort = sortStr;
        // sortStr is raw ORDER BY text; null sorts by name.
        if (wSort == null) wSort = MemoDetail.COLUMN_NAME;

        try {
            Cursor cursor = db.query(MemoDetail.TABLE_NAME, null
                    , whereStr, whereArgs, null, null, wSort);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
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
     * Reads by position, so the table must hold _id, shopid, name, itemid, number, amount, checka
     * and weight in that order. hiduke is not read, so it keeps the "" set by ini.
     */
    private MemoDetail getRecord(Cursor cursor) {
        MemoDetail wRec = new MemoDetail();

        wRec.setRowid(cursor.getLong(0));
        wRec.setShopid(cursor.getLong(1));
        wRec.setName(cursor.getString(2));
        wRec.setItemid(cursor.getLong(3));
        wRec.setNumber(cursor.getInt(4));
        wRec.setAmount(cursor.getFloat(5));
        wRec.setChecka(cursor.getString(6));
        wRec.setWeight(cursor.getFloat(7));
        return wRec;
    }

}
