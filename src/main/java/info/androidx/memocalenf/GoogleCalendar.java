/*
 * Reads event instances from the Android calendar content provider and turns them into Memo
 * objects. A static initializer picks the provider authority once, from the OS release string, and
 * every URI built here starts from it. getCalendar uses the ContentResolver of the constructor's
 * Context: it collects the ids of selected calendars, closes that cursor, then queries each
 * calendar's instances over a time window and appends one Memo per row.
 */
package info.androidx.memocalenf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoogleCalendar {

	Context mcontext;

	public static String AUTHORITY;
	public static final Uri CONTENT_URI;

	public GoogleCalendar(Context context) {
		mcontext = context;
	}

	static {
		float vers = 0;

		String release = Build.VERSION.RELEASE;
		String subRelease = null;
		// At most the first three characters of the release string are parsed, so "4.4.2" gives
		// 4.4 and "9" or "14" give 9 or 14. An empty release leaves vers at 0.
		if(release.length() >= 1) {
			subRelease = release.substring(0, Math.min(3, release.length()));
			if( UtilString.checkNum(subRelease) ) {
				vers = Float.valueOf(subRelease);
			} else {
				vers = 2.2f;
			}
		}

		// This compares a float with the double 2.2. A release of "2.2" parses to 2.2f, which
		// widens to slightly more than 2.2, so it gets the newer authority. An empty release keeps
		// vers at 0 and gets "calendar". A prefix that UtilString.checkNum rejects is treated as
		// 2.2.
		if ( vers < 2.2 ) {
			AUTHORITY = "calendar";
		} else {
			AUTHORITY = "com.android.calendar";
		}
		CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	}

	/**
	 * Returns one Memo per event instance in the window [cal, cal + addtime - 1] milliseconds,
	 * dated its start day, taken from every calendar with selected=1. A null cal or a failed calendar query returns an
	 * empty list.
	 */
	public List<Memo> getCalendar(Calendar cal, long addtime) {
		List<Memo> result = new ArrayList<Memo>();
		if(cal == null) {
			return result;
		}
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

		ContentResolver contentResolver = mcontext.getContentResolver();
		Uri uri = Uri.parse("content://" + AUTHORITY + "/calendars");
		Cursor calCursor = contentResolver.query(uri,
				new String[] { "_id", "displayName" }, "selected=1", null, null);
		if(calCursor != null) {
			if (calCursor.moveToFirst()) {
				// Both arrays are sized from the row count and filled in cursor order, each pass
				// advancing one row.
				String calName[] = new String[calCursor.getCount()];
				int calId[] = new int[calCursor.getCount()];
				for (int i = 0; i < calName.length; i++) {
					calId[i] = calCursor.getInt(0);
					calName[i] = calCursor.getString(1);
					calCursor.moveToNext();
				}

				calCursor.close();


				if(calId.length>0) {
					for(int i = 0;i<calId.length;i++) {
						// カレンダーイベント情報取得
						Uri eventUri = null;
						// The path is instances/when/<begin>/<end> in milliseconds. With addtime
						// 86400000 the end is begin + 86399999, one millisecond short of the next
						// day.
						Uri.Builder builder = Uri.parse("content://" + AUTHORITY + "/instances/when").buildUpon();
						long now = cal.getTimeInMillis();
						ContentUris.appendId(builder, now);
						ContentUris.appendId(builder, now + (addtime) - 1);
						eventUri = builder.build();

						// This restricts instances to the calendar of this pass. The result holds
						// each calendar's events in turn, each group sorted by start day and
						// minute.
						String eventSelection = "Calendars._id=" + calId[i];
						Cursor evCursor = contentResolver.query(eventUri, new String[]
						                                                             { "_id", "title", "begin","end", "allDay", "color", "hasAlarm" ,"description","eventLocation","htmlUri"}, 
						                                                             eventSelection, null, "startDay ASC, startMinute ASC");


						if (evCursor != null) {
							while (evCursor.moveToNext()) {
								//アラームはここでは使わない。
								long rowid = evCursor.getLong(0);
								String title = evCursor.getString(1);
								Date sdate = new Date(evCursor.getLong(2));
								Date edate = new Date(evCursor.getLong(3));
								Boolean allday = !(evCursor.getString(4).equals("0"));
								int eventColor = evCursor.getInt(5);
								Boolean hasAlarm = !(evCursor.getString(6).equals("0")); 
								String description = evCursor.getString(7);
								String location = evCursor.getString(8);
								String url = evCursor.getString(9);

								// A null description or location becomes "", and a non-empty
								// location is added on a new line. For example, description "" and
								// location "Hall" give a line separator followed by "Hall".
								description = (description == null) ? "" : description;
								location = (location == null) ? "" : location;
								if(!location.equals("")) {
									description = description + System.getProperty("line.separator") + location;
								}

								Memo memo = new Memo();
								//カレンダーのIDは100000を加えた値を登録する。
								rowid = rowid + 100000;
								// An instance _id of 42 is stored as rowid 100042.
								memo.setRowid(rowid);
								// Only the start date is kept, as yyyy-MM-dd in the default time
								// zone, so a multi-day event lands on its first day alone.
								memo.setHiduke(dayFormat.format(sdate));
									memo.setTitle(title);
									memo.setContent(description);
									result.add(memo);

							}
							evCursor.close();
						}

					}
				}

			} else {
				calCursor.close();
			}
		}

		return result;
	}

}
