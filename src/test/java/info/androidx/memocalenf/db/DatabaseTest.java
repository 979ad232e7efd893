/*
 * Checks the app's SQLite schema and the memo DAO under Robolectric. The layout test reads each
 * table's column names from a database made by DatabaseOpenHelper. It then hand-builds a version-1
 * database and reopens it through the same helper, so the upgrade path must produce the same
 * columns in the same order. The DAO test saves, loads, filters, updates and deletes Memo rows
 * through MemoDao.
 */
package info.androidx.memocalenf.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns one string per table in this fixed order, as the table name, a colon, then each
     * column name followed by a comma, so index 1 is memo and index 3 is osirase; comparing these
     * lists checks column names and order but not types.
     */
    private static List<String> layout(SQLiteDatabase db) {
        List<String> out = new ArrayList<>();
        for (String table : new String[]{"daymemo", "memo", "note", "osirase", "holiday", "memodetail"}) {
            Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
            StringBuilder cols = new StringBuilder(table + ":");
            while (c.moveToNext()) cols.append(c.getString(1)).append(',');
            c.close();
            out.add(cols.toString());
        }
        return out;
    }

    @Test
    public void freshAndUpgradedDatabasesHaveTheSameLayout() {
        SQLiteDatabase fresh = new DatabaseOpenHelper(context).getReadableDatabase();
        List<String> expected = layout(fresh);
        fresh.close();
        // The message argument prints the whole osirase layout if its trailing columns differ.
        assertTrue(expected.get(3), expected.get(3).endsWith("backid,tuki,husen1,husen2,husen3,husen4,husen5,husen6,"));
        assertTrue(expected.get(1), expected.get(1).endsWith("idosirase,husen6,"));

        // a version-1 database: the tables of that time, without osirase and note
        context.deleteDatabase(DatabaseOpenHelper.DB_NAME);
        // Deleting first makes openOrCreateDatabase start an empty file at the very path the
        // helper opens, instead of reusing the fresh database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DatabaseOpenHelper.DB_NAME), null);
        old.execSQL("create table daymemo (_id integer primary key autoincrement not null,title text,content text,hiduke text,checka text,mark text,mark2 text,markid text,mark2id text)");
        old.execSQL("create table memo (_id integer primary key autoincrement not null,title text,content text,hiduke text,checka text,rhiduke text,rjikan text,husen1 text,husen2 text,husen3 text,husen4 text,husen5 text)");
        old.execSQL("create table holiday (_id integer primary key autoincrement not null,locale text,hiduke text,content text)");
        old.execSQL("create table memodetail (_id integer primary key autoincrement not null,shopid integer,name text,itemid integer,number integer,amount real,checka text,weight real)");
        // Storing user version 1 makes the helper's next open treat the file as old and run its
        // upgrade, which must create osirase and note and add columns such as memo's husen6 and
        // idosirase.
        old.setVersion(1);
        old.close();
        SQLiteDatabase upgraded = new DatabaseOpenHelper(context).getReadableDatabase();
        assertEquals(expected, layout(upgraded));
        upgraded.close();
    }

    @Test
    public void memoDaoSavesLoadsListsAndDeletes() {
        MemoDao dao = new MemoDao(context);
        Memo a = new Memo();
        a.setTitle("first");
        a.setContent("body");
        a.setHiduke("2026-12-13");
        a.setHusen3("1");
        // The returned memo is kept because its rowid, set by the save, is used for every later
        // load.
        a = dao.save(a);
        Memo b = new Memo();
        b.setContent("other");
        b.setHiduke("2026-12-14");
        dao.save(b);

        Memo loaded = dao.load(a.getRowid());
        assertEquals("body", loaded.getContent());
        assertEquals("1", loaded.getHusen3());
        // For a memo dated 2026-12-13 the loaded memo must report 12 from getFromm.
        assertEquals(12, loaded.getFromm());

        // The selection uses a ? placeholder filled from the argument array, so only memo b, dated
        // 2026-12-14, matches.
        List<Memo> day = dao.list("hiduke = ?", new String[]{"2026-12-14"});
        assertEquals(1, day.size());
        assertEquals("other", day.get(0).getContent());

        loaded.setContent("changed");
        // Saving a memo that already has a rowid updates that row; the reload by the same id shows
        // the new content.
        dao.save(loaded);
        assertEquals("changed", dao.load(a.getRowid()).getContent());

        dao.delete(loaded);
        assertNull(dao.load(a.getRowid()));
        // After memo a is deleted only memo b is left.
        assertEquals(1, dao.list().size());
    }
}
