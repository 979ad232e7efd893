package info.androidx.memocalenf;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.AsyncTask;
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
import java.util.TimeZone;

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
    public void fetchedHolidaysAreStoredOnceAndColouredOnTheCalendar() throws Exception {
        server = new HolidayFeedServer();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(FuncApp.HOLIDAYURL_KEY, server.url()).commit();
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR) + (month > 5 ? 1 : 0);
        fetch(year + "-04-30", year + "-05-31");
        fetch(year + "-04-30", year + "-05-31");
        String c = app.getResources().getConfiguration().locale.getCountry();
        assertEquals(Arrays.asList(c + " " + year + "-05-03 憲法記念日", c + " " + year + "-05-04 みどりの日",
                c + " " + year + "-05-05 こどもの日"), stored());

        MainActivity main = AppStart.startMain().get();
        for (int i = 0; i < (5 - month + 12) % 12; i++) {
            AppStart.touch(AppStart.cell(main, 1), 200, 10, 20, 10); // swipe left: next month
        }
        AppStart.tap(main, 31); // select the 31st, so the days below are not the selection
        Calendar d = Calendar.getInstance();
        boolean plain = false;
        for (int day = 3; day <= 30; day++) {
            d.set(year, Calendar.MAY, day);
            int week = d.get(Calendar.DAY_OF_WEEK);
            TextView txtday = ((View) AppStart.cell(main, day).getParent()).findViewById(R.id.calday);
            if (day <= 5) {
                assertEquals("May " + day, FuncApp.mFontSunColor, txtday.getCurrentTextColor());
            } else if (!plain && week != Calendar.SATURDAY && week != Calendar.SUNDAY) {
                assertEquals("May " + day, FuncApp.mFontNoColor, txtday.getCurrentTextColor());
                plain = true;
            }
        }
    }

    @Test
    public void feedFailuresStoreNothingAndFoldedEscapedLinesAreRead() throws Exception {
        server = new HolidayFeedServer();
        String url = server.url();
        server.stop();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(FuncApp.HOLIDAYURL_KEY, url).commit();
        fetch("2025-01-01", "2025-12-31");
        assertEquals(0, stored().size());

        String ics = "BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20250101\r\nSUMMARY;LANGUAGE=ja:New\\, \r\n"
                + " Year\\;s Day\r\nEND:VEVENT\r\nBEGIN:VEVENT\r\nDTSTART:20250211T000000Z\r\nSUMMARY:Foundation\r\n"
                + "END:VEVENT\r\nBEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20260101\r\nSUMMARY:Next year\r\nEND:VEVENT\r\n"
                + "END:VCALENDAR\r\n";
        new FuncApp().getHolidayGoogleSub(app, "2025-01-01", "2025-12-31", ics);
        new FuncApp().getHolidayGoogleSub(app, "2025-01-01", "2025-12-31", ics);
        new FuncApp().getHolidayGoogleSub(app, "2025-01-01", "2025-12-31", "");
        String c = app.getResources().getConfiguration().locale.getCountry();
        assertEquals(Arrays.asList(c + " 2025-01-01 New, Year;s Day", c + " 2025-02-11 Foundation"), stored());
    }

    @Test
    public void deviceCalendarEventsInTheWindowBecomeMemos() {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(2025, Calendar.MAY, 3);
        assertTrue(new GoogleCalendar(app).getCalendar(day, 86400000L).isEmpty()); // no provider
        assertEquals("com.android.calendar", GoogleCalendar.AUTHORITY); // release "15" is parsed

        Robolectric.setupContentProvider(CalendarProvider2.class, "com.android.calendar");
        List<String> memos = new ArrayList<>();
        for (Memo m : new GoogleCalendar(app).getCalendar(day, 86400000L)) {
            memos.add(m.getRowid() + " " + m.getTitle() + " " + m.getContent());
        }
        assertEquals(Arrays.asList("100002 Trip ", "100001 Meeting Agenda" + System.lineSeparator() + "Room 2"), memos);
        assertTrue(new GoogleCalendar(app).getCalendar(null, 86400000L).isEmpty());
    }
}
