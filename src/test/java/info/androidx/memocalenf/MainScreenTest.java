/*
 * Exercises the main calendar screen through its real views under Robolectric. Each test resets
 * the app folder with AppStart.freshAppDir, seeds rows through the DAOs or preferences where
 * needed, starts MainActivity and then clicks, taps or swipes. The results are read back from the
 * views, the preferences, the database, the shown dialogs or the scheduled alarms. keypad and calc
 * find the most recently shown DialogCalc and type into it, and resId turns a drawable back into
 * the resource id it was created from. keypad, calc and context are static package helpers, so
 * other tests in the package can use them too.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import info.androidx.library.date.Syukujitu;
import info.androidx.memocalenf.db.DayMemoDao;
import info.androidx.memocalenf.db.Holiday;
import info.androidx.memocalenf.db.HolidayDao;
import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.util.UtilString;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshAppFolder() {
        AppStart.freshAppDir();
    }

    /** The latest DialogCalc showing, or null. */
    static Dialog keypad() {
        Dialog d = null;
        // Every dialog shown during the test is scanned, and the last DialogCalc that is still
        // showing wins. When none is showing, the result is null.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DialogCalc && shown.isShowing()) d = shown;
        }
        return d;
    }

    /** Types digits on the latest DialogCalc and presses OK. */
    static void calc(String digits) {
        Dialog d = keypad();
        // Button ids are looked up by name, so "0123" presses Btn0, Btn1, Btn2 and Btn3 before
        // BtnOk. A keypad must already be showing, and only characters with a matching Btn id can
        // be typed.
        for (char c : digits.toCharArray()) {
            d.findViewById(context().getResources().getIdentifier("Btn" + c, "id", context().getPackageName())).performClick();
        }
        d.findViewById(R.id.BtnOk).performClick();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static int resId(Drawable d) {
        // Returns 0 for a missing drawable, so assertions can compare a cleared image against a
        // resource id without a null check.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static String heading(Activity a) {
        return ((TextView) a.findViewById(R.id.txttodotitle)).getText().toString();
    }

    @Test
    public void monthGridFollowsStartWeekdayAndShowsHolidaysMemosAndTags() {
        // A start weekday of "1" makes Monday the first column, which the caltitle01 and
        // caltitle07 checks confirm.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("startweek_key", "1").commit();
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, last = c.getActualMaximum(Calendar.DATE);
        int weekday = 2;
        // The holiday day starts at the 2nd of the month and moves past Saturday and Sunday. For
        // example, if the 2nd is a Saturday it becomes Monday the 4th. The day therefore never
        // exceeds the 4th, and the tagged memo on the following day still falls inside the month.
        c.set(y, m - 1, weekday);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            c.add(Calendar.DATE, 1);
        }
        weekday = c.get(Calendar.DATE);
        Holiday h = new Holiday();
        h.setLocale("ja");
        h.setHiduke(UtilString.dateformat(y, m, weekday));
        h.setContent("holiday");
        // The holiday is stored with locale "ja" and the memo is saved before the activity starts,
        // so both exist when the grid is first filled.
        new HolidayDao(context).save(h);
        Memo memo = new Memo();
        memo.setContent("tagged");
        memo.setHiduke(UtilString.dateformat(y, m, weekday + 1));
        // Only the second sticky flag is set, so the cell below should show husen2 and leave the
        // first sticky slot empty.
        memo.setHusen2("Y");
        new MemoDao(context).save(memo);

        MainActivity a = AppStart.startMain().get();
        assertEquals(context.getString(R.string.mon), ((TextView) a.findViewById(R.id.caltitle01)).getText().toString());
        assertEquals(context.getString(R.string.sun), ((TextView) a.findViewById(R.id.caltitle07)).getText().toString());
        c.set(y, m - 1, 1);
        // Converts Calendar's Sunday=1 to Saturday=7 numbering into a Monday-first column: Monday
        // gives 0, Wednesday gives 2, and Sunday gives 6.
        int firstColumn = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int col = 0; col < 7; col++) {
            TextView tv = a.findViewById(MainActivity.mCellsId[0][col]).findViewById(R.id.calcell);
            // Cells before the first day are blank, and the rest count up from 1. A month starting
            // on Wednesday shows "", "", "1", "2", "3", "4", "5".
            assertEquals(col < firstColumn ? "" : String.valueOf(col - firstColumn + 1), tv.getText().toString());
        }
        AppStart.cell(a, last);

        View holiday = (View) AppStart.cell(a, weekday).getParent();
        // A weekday holiday must take FuncApp.mFontSunColor, the same colour the check expects for
        // the holiday here.
        assertEquals(FuncApp.mFontSunColor, ((TextView) holiday.findViewById(R.id.calday)).getCurrentTextColor());
        View tagged = (View) AppStart.cell(a, weekday + 1).getParent();
        // A day with a memo gets the mark image, and its sticky flag picks which of the
        // calcellimgrt backgrounds is set.
        assertEquals(R.drawable.mark, resId(((ImageView) tagged.findViewById(R.id.calcellimg)).getDrawable()));
        assertEquals(R.drawable.husen2, resId(tagged.findViewById(R.id.calcellimgrt2).getBackground()));
        assertNull(tagged.findViewById(R.id.calcellimgrt).getBackground());
        // The holiday has no memo, so its cell shows no mark image.
        assertNull(((ImageView) holiday.findViewById(R.id.calcellimg)).getDrawable());
    }

    @Test
    @Config(qualifiers = "h1100dp")
    public void aTallScreenScalesTextOnceWhateverTheView() {
        MainActivity a = AppStart.startMain().get();
        // Button and EditText are TextView subclasses; each one must be scaled exactly once, so it
        // reaches 15 and not 22.5.
        for (TextView v : new TextView[] {new TextView(a), new Button(a), new EditText(a)}) {
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
            a.setTextSize(v);
            assertEquals(15, v.getTextSize(), 0.01);
        }
    }

    @Test
    public void swipesTodayAndDayButtonsMoveTheCalendar() {
        MainActivity a = AppStart.startMain().get();
        Calendar today = Calendar.getInstance();
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(a);
        // The heading begins with today's date in the device's short date format.
        assertTrue(heading(a).startsWith(df.format(today.getTime())));

        Calendar next = (Calendar) today.clone();
        next.add(Calendar.DATE, 1);
        a.findViewById(R.id.BtnNextDay).performClick();
        assertTrue(heading(a), heading(a).startsWith(df.format(next.getTime())));
        a.findViewById(R.id.BtnPrevDay).performClick();
        a.findViewById(R.id.BtnPrevDay).performClick();
        // One day forward and then two back leaves the heading on yesterday.
        next.add(Calendar.DATE, -2);
        assertTrue(heading(a), heading(a).startsWith(df.format(next.getTime())));

        TextView year = a.findViewById(R.id.txtyear), month = a.findViewById(R.id.txtmonth);
        // Today resets the calendar to the current month before the gestures below.
        a.findViewById(R.id.BtnToday).performClick();
        // The four gestures in turn must move one month forward, one year forward, one month back
        // and one year back. Together they return to today's year and month.
        AppStart.touch(AppStart.cell(a, 1), 200, 10, 20, 10);
        Calendar shown = Calendar.getInstance();
        // Setting the 1st before adding a month keeps the expected month correct on the 29th to
        // 31st, where adding a month could otherwise roll over to a later month.
        shown.set(Calendar.DATE, 1);
        shown.add(Calendar.MONTH, 1);
        // SimpleDateFormat uses the default locale, the same one the screen is expected to use for
        // its month name.
        assertEquals(new SimpleDateFormat("MMMM").format(shown.getTime()), month.getText().toString());
        AppStart.touch(AppStart.cell(a, 1), 10, 200, 10, 20);
        assertEquals(String.valueOf(shown.get(Calendar.YEAR) + 1), year.getText().toString());
        AppStart.touch(AppStart.cell(a, 1), 10, 20, 200, 20);
        AppStart.touch(AppStart.cell(a, 1), 10, 20, 10, 200);
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), year.getText().toString());
        assertEquals(new SimpleDateFormat("MMMM").format(today.getTime()), month.getText().toString());

        AppStart.touch(AppStart.cell(a, 1), 200, 10, 20, 10);
        // Today must bring back both the current month and today's heading after the calendar has
        // been swiped away.
        a.findViewById(R.id.BtnToday).performClick();
        assertEquals(new SimpleDateFormat("MMMM").format(today.getTime()), month.getText().toString());
        assertTrue(heading(a).startsWith(df.format(today.getTime())));
    }

    @Test
    public void selectingADayShowsItsHolidayNameCountAndMemos() {
        Calendar c = Calendar.getInstance();
        int nextYear = c.get(Calendar.YEAR) + 1;
        // New Year's Day of next year is always ahead and always reachable by the swipes below,
        // whatever the current month.
        String newYear = UtilString.dateformat(nextYear, 1, 1);
        for (String text : new String[] {"first", "second"}) {
            Memo memo = new Memo();
            memo.setContent(text);
            memo.setHiduke(newYear);
            new MemoDao(context).save(memo);
        }
        MainActivity a = AppStart.startMain().get();
        // One swipe per month from the current one through December lands on January. For example,
        // MONTH 9 gives three swipes.
        for (int i = c.get(Calendar.MONTH); i < 12; i++) {
            AppStart.touch(AppStart.cell(a, 1), 200, 10, 20, 10);
        }
        AppStart.tap(a, 1);
        String name = Syukujitu.getSyukuName(a, newYear);
        // Guards against a trivial pass: endsWith(" ") would hold for an empty name.
        assertFalse(name.isEmpty());
        assertTrue(heading(a), heading(a).endsWith(" " + name));
        // The day summary must begin with the count of that day's memos, here two.
        assertTrue(((TextView) a.findViewById(R.id.txttodaysum)).getText().toString().startsWith("2 "));
        ListView list = a.findViewById(R.id.ListView01);
        // The memos are listed in the order they were saved, so "first" comes first.
        assertEquals("first", ((Memo) list.getAdapter().getItem(0)).getContent());
        assertEquals(2, list.getAdapter().getCount());
        AppStart.tap(a, 2);
        // Day 2 has no memos, so selecting it empties the list.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void passwordIsSetAndAskedAtTheNextStart() {
        MainActivity a = AppStart.startMain().get();
        // Menu item 1 opens the password dialog, which is kept so its buttons can be pressed
        // across several keypads.
        AppStart.menu(a, 1);
        Dialog passset = ShadowDialog.getLatestDialog();
        passset.findViewById(R.id.BtnPass).performClick();
        assertTrue(AppStart.shows(keypad().findViewById(R.id.Btn0)) && AppStart.shows(keypad().findViewById(R.id.BtnOk)));
        calc("0123");
        passset.findViewById(R.id.BtnRepass).performClick();
        // The repeat entry differs from the first entry, so OK must store nothing and password_key
        // stays empty.
        calc("0124");
        passset.findViewById(R.id.BtnOk).performClick();
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("password_key", ""));
        passset.findViewById(R.id.BtnRepass).performClick();
        // Only when both entries match is the password stored on OK.
        calc("0123");
        passset.findViewById(R.id.BtnOk).performClick();
        assertEquals("0123", PreferenceManager.getDefaultSharedPreferences(context).getString("password_key", ""));

        // A new start with a stored password opens the keypad at once, and a wrong entry finishes
        // the activity.
        MainActivity wrong = AppStart.startMain().get();
        calc("9");
        assertTrue(wrong.isFinishing());
        org.robolectric.android.controller.ActivityController<MainActivity> right = AppStart.startMain();
        calc("0123");
        assertFalse(right.get().isFinishing());
        // The controller replays the lifecycle of leaving with Home and coming back, after which
        // the keypad must be shown again.
        right.userLeaving().pause().stop().restart().start().resume(); // Home, and back: asked again
        calc("1111");
        assertTrue(right.get().isFinishing());
        MainActivity cancelled = AppStart.startMain().get(); // asked again after a refused entry
        keypad().findViewById(R.id.BtnCancel).performClick();
        assertTrue(cancelled.isFinishing());
        MainActivity last = AppStart.startMain().get(); // and after a cancelled one
        calc("0123");
        assertFalse(last.isFinishing());
        // Once past the keypad, Back still closes the app.
        last.onBackPressed();
        assertTrue(last.isFinishing());
    }

    @Test
    public void settingsScreenValuesChangeTheScreen() {
        org.robolectric.android.controller.ActivityController<MainActivity> main = AppStart.startMain();
        MainActivity a = main.get();
        // Menu item 0 starts the settings screen; pausing and stopping main mimics it being
        // covered.
        AppStart.menu(a, 0);
        main.pause().stop();
        // peek leaves the intent in place, so follow can still open the settings activity from it
        // while the intent is kept for the result below.
        Intent started = shadowOf(a).peekNextStartedActivity();
        PreferenceAppActivity settings = AppStart.follow(a, PreferenceAppActivity.class).get();
        ((ListPreference) settings.findPreference("startweek_key")).setValue("6");
        ((ListPreference) settings.findPreference("color_key")).setValue("4");
        assertNotNull(settings.findPreference("sound_key").getIntent());
        // Delivering a cancelled result and resuming is the path by which main returns from
        // settings. A start value of "6" must make Saturday the first column, and color_key "4"
        // must select CALENDERTITLE_FONTCOLOR[4] for the month title.
        shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
        main.start().resume();
        assertEquals(context.getString(R.string.sat), ((TextView) a.findViewById(R.id.caltitle01)).getText().toString());
        assertEquals(android.graphics.Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[4]),
                ((TextView) a.findViewById(R.id.txtmonth)).getCurrentTextColor());
    }

    @Test
    public void dayMarkModeSetsAndClearsMarks() {
        MainActivity a = AppStart.startMain().get();
        // BtnIcon fills marklayout with the mark buttons, and BtnMark opens the mark grid dialog.
        a.findViewById(R.id.BtnIcon).performClick();
        LinearLayout marks = a.findViewById(R.id.marklayout);
        marks.findViewById(R.id.BtnMark).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Choosing grid position 2 must store markid "2" and draw markimg2 on the tapped day.
        grid.performItemClick(null, 2, 2);
        AppStart.tap(a, 5);
        Calendar c = Calendar.getInstance();
        String day5 = UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 5);
        DayMemoDao dao = new DayMemoDao(context);
        assertEquals("2", dao.list("hiduke = ?", new String[] {day5}, "hiduke").get(0).getMarkid());
        View cell5 = (View) AppStart.cell(a, 5).getParent();
        assertEquals(R.drawable.markimg2, resId(((ImageView) cell5.findViewById(R.id.calcellimg2)).getDrawable()));
        // Tapping the same day again while mark mode is on removes its row and its image.
        AppStart.tap(a, 5);
        assertTrue(dao.list("hiduke = ?", new String[] {day5}, "hiduke").isEmpty());
        assertNull(((ImageView) cell5.findViewById(R.id.calcellimg2)).getDrawable());
        // Closing mark mode empties marklayout, so the tap on day 6 below must store nothing.
        marks.findViewById(R.id.BtnMarkClose).performClick();
        assertEquals(0, marks.getChildCount());
        AppStart.tap(a, 6);
        assertTrue(dao.list().isEmpty());
    }

    private static void typeAndBack(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.EditTextContent)).setText(text);
        // Only a key-down Back is dispatched; the note dialog saves its text on it, as the count
        // of 2 below shows.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String noteAt(ListView list, int i) {
        // The adapter's rows are the note dialog's Note objects.
        return ((info.androidx.memocalenf.db.Note) list.getAdapter().getItem(i)).getContent();
    }

    @Test
    public void notesDialogListsCreatesShowsEditsSearchesSortsAndDeletes() {
        MainActivity a = AppStart.startMain().get();
        a.findViewById(R.id.BtnNote).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        ListView list = notes.findViewById(R.id.ListView01);
        for (String text : new String[] {"beta note", "alpha note"}) {
            // Each pass opens a new note editor from the notes dialog.
            notes.findViewById(R.id.BtnSeleNote).performClick();
            typeAndBack(ShadowDialog.getLatestDialog(), text);
        }
        assertEquals(2, list.getAdapter().getCount());
        // The list's rows are only created once the looper has run, and child 0 is needed below.
        AppStart.idle();
        assertTrue(AppStart.shows(list.getChildAt(0).findViewById(R.id.TextviewDay)));
        // The first press sorts ascending (alpha first), and the second press reverses the order
        // (beta first).
        notes.findViewById(R.id.BtnSortABC).performClick();
        assertEquals("alpha note", noteAt(list, 0));
        notes.findViewById(R.id.BtnSortABC).performClick();
        assertEquals("beta note", noteAt(list, 0));

        notes.findViewById(R.id.BtnSeekNote).performClick();
        Dialog seek = ShadowDialog.getLatestDialog();
        ((EditText) seek.findViewById(R.id.EditTextTag)).setText("alpha");
        // Searching "alpha" leaves one note, and cancelling a later search restores the full list.
        seek.findViewById(R.id.BtnRegist).performClick();
        assertEquals(1, list.getAdapter().getCount());
        notes.findViewById(R.id.BtnSeekNote).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnCancel).performClick();
        assertEquals(2, list.getAdapter().getCount());

        // After the second sort, row 0 is "beta note", which is then shown, modified and deleted.
        shadowOf(list).performItemClick(0);
        Dialog show = ShadowDialog.getLatestDialog();
        assertEquals("beta note", ((TextView) show.findViewById(R.id.TextViewContent)).getText().toString());
        assertTrue(AppStart.shows(show.findViewById(R.id.TextViewContent)));
        show.findViewById(R.id.BtnModify).performClick();
        // Saving the modified text must replace the note in place, so row 0 now reads "gamma
        // note".
        typeAndBack(ShadowDialog.getLatestDialog(), "gamma note");
        assertEquals("gamma note", noteAt(list, 0));

        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnDelete).performClick();
        // Deletion asks for confirmation, and only the positive button removes the note. The
        // looper is then run so the list refreshes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("alpha note", noteAt(list, 0));
    }

    @Test
    public void exitAndBackCloseTheApp() {
        MainActivity a = AppStart.startMain().get();
        // Menu item 5 finishes the activity, like Back on a fresh start.
        AppStart.menu(a, 5);
        assertTrue(a.isFinishing());
        MainActivity b = AppStart.startMain().get();
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void destroyArmsTheScanAndTheMemoReminders() {
        Calendar tomorrow = Calendar.getInstance();
        // A memo for tomorrow puts the reminder time ahead of now.
        tomorrow.add(Calendar.DATE, 1);
        Memo memo = new Memo();
        memo.setContent("call");
        memo.setHiduke(UtilString.dateformat(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE)));
        memo.setRhiduke(memo.getHiduke());
        memo.setRjikan("09:30");
        memo = new MemoDao(context).save(memo);
        AppStart.startMain().pause().stop().destroy();
        android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        java.util.List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        boolean scan = false, reminder = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(TodoReceiver.class.getName(), intent.getComponent().getClassName());
            // The repeating alarm with an interval of 360 × 60 × 1000 = 21,600,000 ms (six hours)
            // is the scan, and it carries no KEY extra.
            if (alarm.getIntervalMs() == 360 * 60 * 1000) {
                scan = !intent.hasExtra("KEY");
            } else {
                reminder = memo.getRowid().equals(intent.getLongExtra("KEY", 0)) && "Y".equals(intent.getStringExtra("TODO"))
                        && alarm.getTriggerAtMs() == UtilString.toCalendar(memo.getRhiduke() + " 09:30:00", Calendar.getInstance()).getTimeInMillis();
            }
        }
        assertTrue(scan && reminder);
    }
}
