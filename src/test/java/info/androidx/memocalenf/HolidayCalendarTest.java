/*
 * Tests the holiday feed and the device calendar reader. HolidayReqTask fetches an iCalendar feed
 * from a local HolidayFeedServer once per year as the month grid moves, and the days it stores get
 * their colour. getHolidayGoogleSub parses folded and escaped lines, skips out-of-range events and
 * does not duplicate rows. GoogleCalendar turns events of selected calendars inside a time window
 * into memos.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import holidayfeed.HolidayFeedServer;
import info.androidx.memocalenf.db.Holiday;
import info.androidx.memocalenf.db.HolidayDao;
import info.androidx.memocalenf.db.Memo;

@RunWith(RobolectricTestRunner.class)
public class HolidayCalendarTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HolidayFeedServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Runs the task on its normal executor and polls up to 500 times, every 10 ms, idling the main
     * looper so its result is delivered; it then requires the task to have finished.
     */
    private void fetch(String from, String to) throws Exception {
        HolidayReqTask task = new HolidayReqTask(app, from, to);
        task.execute();
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            AppStart.idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    private List<String> stored() {
        List<String> out = new ArrayList<>();
        for (Holiday h : new HolidayDao(app).list()) out.add(h.getLocale() + " " + h.getHiduke() + " " + h.getContent());
        return out;
    }

    @Test
    public void theLauncherFetchesEachYearOnceAndColoursItsHolidays() throws Exception {
        server = new HolidayFeedServer();
        // Points the feed at the local server; AppStart only stores its closed-port URL when no
        // URL is stored yet.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(FuncApp.HOLIDAYURL_KEY, server.url()).commit();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) + 1;
        MainActivity main = AppStart.startMain().get();
        AppStart.drain();
        assertEquals(1, server.requests()); // this year, once, though the month is drawn more than once
        AppStart.tap(main, 2); // day 2 stays selected in every month
        // From month index m, 12 - m swipes reach January of next year: starting in October (index
        // 9), the swipes show November, December and then January.
        for (int i = now.get(Calendar.MONTH); i < 12; i++) {
            AppStart.touch(AppStart.cell(main, 1), 200, 10, 20, 10); // swipe left: next month
        }
        AppStart.drain(); // January of next year: its fetch stores the year and draws the month again
        assertEquals(2, server.requests());
        // Stored rows carry the device country as their locale, as the expected row below shows.
        String c = app.getResources().getConfiguration().locale.getCountry();
        List<String> january = new ArrayList<>();
        for (Holiday h : new HolidayDao(app).list("hiduke like ?", new String[] {year + "-01-%"})) {
            january.add(h.getLocale() + " " + h.getHiduke() + " " + h.getContent());
        }
        assertEquals(Arrays.asList(c + " " + year + "-01-01 元日"), january);
        Calendar d = Calendar.getInstance();
        // Day 1, the stored holiday, must use the Sunday colour, and other weekdays use the plain
        // colour. Day 2 is skipped because it is the selected day, and weekends are not checked.
        for (int day = 1; day <= 7; day++) {
            d.set(year, Calendar.JANUARY, day);
            int week = d.get(Calendar.DAY_OF_WEEK);
            TextView txtday = ((View) AppStart.cell(main, day).getParent()).findViewById(R.id.calday);
            if (day == 1) {
                assertEquals(FuncApp.mFontSunColor, txtday.getCurrentTextColor());
            } else if (day > 2 && week != Calendar.SATURDAY && week != Calendar.SUNDAY) {
                assertEquals("January " + day, FuncApp.mFontNoColor, txtday.getCurrentTextColor());
            }
        }
        AppStart.touch(AppStart.cell(main, 1), 200, 10, 20, 10); // February, of a year already fetched
        AppStart.drain();
        assertEquals(2, server.requests());
    }

    @Test
    public void feedFailuresStoreNothingAndFoldedEscapedLinesAreRead() throws Exception {
        // The URL of a stopped server refuses connections, so the fetch finishes without storing
        // anything.
        server = new HolidayFeedServer();
        String url = server.url();
        server.stop();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(FuncApp.HOLIDAYURL_KEY, url).commit();
        fetch("2025-01-01", "2025-12-31");
        assertEquals(0, stored().size());

        // The first summary is folded onto a line starting with a space and holds an escaped comma
        // and semicolon. The second event starts at a UTC date-time, and the third falls in 2026,
        // outside the range.
        String ics = "BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20250101\r\nSUMMARY;LANGUAGE=ja:New\\, \r\n"
                + " Year\\;s Day\r\nEND:VEVENT\r\nBEGIN:VEVENT\r\nDTSTART:20250211T000000Z\r\nSUMMARY:Foundation\r\n"
                + "END:VEVENT\r\nBEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20260101\r\nSUMMARY:Next year\r\nEND:VEVENT\r\n"
                + "END:VCALENDAR\r\n";
        // Parsing the same feed twice and then an empty one must leave exactly the two 2025 rows,
        // unfolded and unescaped; repeats add no duplicates and empty text removes nothing.
        new FuncApp().getHolidayGoogleSub(app, "2025-01-01", "2025-12-31", ics);
        new FuncApp().getHolidayGoogleSub(app, "2025-01-01", "2025-12-31", ics);
        new FuncApp().getHolidayGoogleSub(app, "2025-01-01", "2025-12-31", "");
        String c = app.getResources().getConfiguration().locale.getCountry();
        assertEquals(Arrays.asList(c + " 2025-01-01 New, Year;s Day", c + " 2025-02-11 Foundation"), stored());
    }

    /**
     * Builds ContentValues from name and value pairs, storing every value as its string form.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return v;
    }

    @Test
    public void deviceCalendarEventsInTheWindowBecomeMemosOfTheirStartDay() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so may3 is local midnight of May 3 and the window runs
        // 48 hours from it.
        day.clear();
        day.set(2025, Calendar.MAY, 3);
        long may3 = day.getTimeInMillis(), hour = 3600000L;
        assertTrue(new GoogleCalendar(app).getCalendar(day, 48 * hour).isEmpty()); // no provider
        assertEquals("com.android.calendar", GoogleCalendar.AUTHORITY); // release "15" is parsed

        Robolectric.setupContentProvider(CalendarProvider2.class, "com.android.calendar");
        ContentResolver cr = app.getContentResolver();
        Uri calendars = Uri.parse("content://com.android.calendar/calendars");
        Uri events = Uri.parse("content://com.android.calendar/events");
        // There are two calendars, one selected and one not; only events of the selected one are
        // expected back.
        long shown = ContentUris.parseId(cr.insert(calendars, values("displayName", "Personal", "selected", 1)));
        long hidden = ContentUris.parseId(cr.insert(calendars, values("displayName", "Hidden", "selected", 0)));
        // Trip starts on May 4 at 08:00 and Meeting on May 3 at 09:00, both inside the window.
        // Lunch belongs to the hidden calendar and Late ends before the window starts, so neither
        // is returned.
        cr.insert(events, values("calendar_id", shown, "title", "Trip", "dtstart", may3 + 32 * hour, "dtend", may3 + 34 * hour));
        cr.insert(events, values("calendar_id", shown, "title", "Meeting", "dtstart", may3 + 9 * hour,
                "dtend", may3 + 10 * hour, "description", "Agenda", "eventLocation", "Room 2"));
        cr.insert(events, values("calendar_id", hidden, "title", "Lunch", "dtstart", may3 + 12 * hour, "dtend", may3 + 13 * hour));
        cr.insert(events, values("calendar_id", shown, "title", "Late", "dtstart", may3 - 2 * hour, "dtend", may3 - hour));
        List<String> memos = new ArrayList<>();
        for (Memo m : new GoogleCalendar(app).getCalendar(day, 48 * hour)) {
            memos.add(m.getHiduke() + " " + m.getRowid() + " " + m.getTitle() + " " + m.getContent());
        }
        // Memos come in start order, each dated by its start day. Content joins description and
        // location with the line separator; Trip has neither, so its content is empty, hence the
        // trailing space.
        assertEquals(Arrays.asList("2025-05-03 100004 Meeting Agenda" + System.lineSeparator() + "Room 2",
                "2025-05-04 100003 Trip "), memos);
        // A null day gives an empty list rather than an exception.
        assertTrue(new GoogleCalendar(app).getCalendar(null, 48 * hour).isEmpty());
    }
}
