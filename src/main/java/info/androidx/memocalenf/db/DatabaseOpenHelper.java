/*
 * Defines and migrates the app's SQLite schema: the daymemo, memo, note, osirase, holiday and
 * memodetail tables and their indexes. When a database is first opened, SQLiteOpenHelper compares
 * the stored version with APPV. A new file goes through onCreate, and an older file goes through
 * onUpgrade, whose blocks run in ascending order. For osirase, note and memo, the columns the
 * upgrade blocks add end up in the same order onCreate gives them, which matters because the DAOs
 * read cursor columns by position.
 */
package info.androidx.memocalenf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "MEMOCALEN.db";
	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes existing installs run onUpgrade
	 * with their old number, so each new schema step needs a matching "oldVersion <= n" block
	 * there.
	 */
	private static final int APPV = 6;

	/**
	 * Nothing is opened here; the file is created or upgraded on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, APPV);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All the DDL runs in one transaction. If any statement throws, setTransactionSuccessful
		// is skipped and endTransaction rolls everything back, so no half-built schema is left.
		db.beginTransaction();
		try {
			// Every table has an autoincrement _id as column 0. The column order after it is what
			// positional readers such as DayMemoDao.getRecord depend on.
			db.execSQL("create table daymemo ("
					+ "_id integer primary key autoincrement not null,"
					+ "title text," + "content text," + "hiduke text,"
					+ "checka text," + "mark text," + "mark2 text,"
					+ "markid text," + "mark2id text)");
			db.execSQL("create table memo ("
					+ "_id integer primary key autoincrement not null,"
					+ "title text," + "content text," + "hiduke text,"
					+ "checka text," + "rhiduke text," + "rjikan text,"
					+ "husen1 text," + "husen2 text," + "husen3 text,"
					+ "husen4 text," + "husen5 text,"
					+ "idosirase integer,husen6 text)");
			db.execSQL("create table note ("
					+ "_id integer primary key autoincrement not null,"
					+ "title text," + "content text," + "hiduke text,"
					+ "checka text," + "rhiduke text," + "rjikan text,"
					+ "husen1 text," + "husen2 text," + "husen3 text,"
					+ "husen4 text," + "husen5 text,"
					+ "idosirase integer,husen6 text)");
			db.execSQL("create table osirase ("
					+ "_id integer primary key autoincrement not null,"
					+ "title text,"
					+ "content text," + "hidukefrom text," + "hiduketo text,"
					+ "jikanfrom text," + "jikanto text," + "sun text,"
					+ "mon text," + "tue text," + "wed text," + "thu text"
					+ ",fri text," + "sat text," + "sortno integer,"
					+ "icon text," + "filepath text," + "btday text,"
					+ "btyear text," + "shiteibi text," + "getumatu text,"
					+ "weekkbn text,"
					+ "week1 text," + "week2 text," + "week3 text,"
					+ "week4 text," + "week5 text," + "week6 text,"
					+ "alarma text," + "alarmb text," + "alarmc text,"
					+ "jikana text,"
					+ "jikanb text," + "jikanc text," + "daya text,"
					+ "dayb text," + "dayc text," + "eata text,"
					+ "eatb text," + "eatc text," + "days text,"
					+ "backid integer,"
			+"tuki text,"
			+"husen1 text,"
			+"husen2 text,"
			+"husen3 text,"
			+"husen4 text,"
			+"husen5 text,"+"husen6 text)");
			// holiday columns come in the order locale, hiduke, content, which matches indexes 1
			// to 3 in HolidayDao.getRecord.
			db.execSQL("create table holiday ("
					+ "_id integer primary key autoincrement not null,"
					+ "locale text," + "hiduke text," + "content text)");
			db.execSQL("create table memodetail ("
					+ "_id integer primary key autoincrement not null,"
					+ "shopid integer," + "name text," + "itemid integer,"
					+ "number integer," + "amount real," + "checka text,"
					+ "weight real)");
			db.execSQL("create index daymemohiduke on daymemo (hiduke)");
			db.execSQL("create index buyhiduke on memo (hiduke)");
			db.execSQL("create index buyrhiduke on memo (rhiduke)");
			db.execSQL("create index notehiduke on note (hiduke)");
			db.execSQL("create index notecontent on note (content)");
			// This is a composite index, so lookups filtered on locale and then hiduke can use it.
			db.execSQL("create index holidayhiduke on holiday (locale,hiduke)");
			db.execSQL("create index buydetailshopid on memodetail (shopid)");
			db.execSQL("create index buydetailitemid on memodetail (itemid)");

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks are separate ifs, not else-if. A version 1 database passes every test and
		// runs all five blocks in order, while a version 4 database runs only the last two.
		if (oldVersion <= 1) {
			db.beginTransaction();
			try {
				// memo gets idosirase here and husen6 in the version 5 block, which gives the same
				// column tail as onCreate.
				db.execSQL("ALTER TABLE memo ADD COLUMN idosirase integer");

				// osirase is created here only up to backid. The later blocks append tuki, then
				// husen1 to husen5, then husen6, in exactly onCreate's order.
				db.execSQL("create table osirase ("
						+ "_id integer primary key autoincrement not null,"
						+ "title text,"
						+ "content text," + "hidukefrom text,"
						+ "hiduketo text," + "jikanfrom text,"
						+ "jikanto text," + "sun text," + "mon text,"
						+ "tue text," + "wed text," + "thu text"
						+ ",fri text," + "sat text," + "sortno integer,"
						+ "icon text," + "filepath text," + "btday text,"
						+ "btyear text," + "shiteibi text," + "getumatu text,"
						+ "weekkbn text,"
						+ "week1 text," + "week2 text," + "week3 text,"
						+ "week4 text," + "week5 text," + "week6 text,"
						+ "alarma text," + "alarmb text," + "alarmc text,"
						+ "jikana text,"
						+ "jikanb text," + "jikanc text," + "daya text,"
						+ "dayb text," + "dayc text," + "eata text,"
						+ "eatb text," + "eatc text," + "days text,"
						+ "backid integer)");
			
				db.setTransactionSuccessful();
				
			} finally {
				db.endTransaction();
			}

		}
		if (oldVersion <= 2) {
			// Each step has its own transaction, so a failure rolls back only that step and
			// earlier steps stay committed.
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE osirase ADD COLUMN tuki text");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}
		if (oldVersion <= 3) {
			db.beginTransaction();
			try {
				// note starts without husen6; the version 5 block appends it after idosirase.
				db.execSQL("create table note ("
						+ "_id integer primary key autoincrement not null,"
						+ "title text," + "content text," + "hiduke text,"
						+ "checka text," + "rhiduke text," + "rjikan text,"
						+ "husen1 text," + "husen2 text," + "husen3 text,"
						+ "husen4 text," + "husen5 text," + "idosirase integer)");
				db.execSQL("create index notehiduke on note (hiduke)");
				db.execSQL("create index notecontent on note (content)");

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}
		if (oldVersion <= 4) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE osirase ADD COLUMN husen1 text");
				db.execSQL("ALTER TABLE osirase ADD COLUMN husen2 text");
				db.execSQL("ALTER TABLE osirase ADD COLUMN husen3 text");
				db.execSQL("ALTER TABLE osirase ADD COLUMN husen4 text");
				db.execSQL("ALTER TABLE osirase ADD COLUMN husen5 text");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Appends husen6 to each of the three tables that already carry husen1 to husen5.
		if (oldVersion <= 5) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE note ADD COLUMN husen6 text");
				db.execSQL("ALTER TABLE memo ADD COLUMN husen6 text");
				db.execSQL("ALTER TABLE osirase ADD COLUMN husen6 text");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}

	}

}
