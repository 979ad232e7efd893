/*
 * Walks the memo screens that are reached from the main screen: the editor, the day list, the
 * month list, the week view, the all-memo list and the graph page. Rows are seeded through MemoDao
 * and OsiraseDao before a screen starts, and each screen is opened by clicking a view and then
 * following the started intent with AppStart.follow. byIntent is used where a screen is started
 * directly. Small helpers press Back, choose editor menu items, answer alert dialogs and date
 * pickers, and read rows stored on one date. Since an alert click is posted to the main looper,
 * answer and pickDate run the looper before any assertion.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.RecodeDateTime;
import info.androidx.memocalenf.util.UtilString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Memo screens, reached from the main screen through its views. */
@RunWith(RobolectricTestRunner.class)
public class MemoScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Rows saved through this dao before a screen starts are what the screens list, and the
     * assertions read the results back through it.
     */
    private final MemoDao dao = new MemoDao(ctx);

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so day(1) on the last day of a year gives the
        // 1st of January. pickDate reads the result at fixed positions: year at 0–4, month at 5–7
        // and day at 8–10.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private Memo seed(String hiduke, String content, Long idosirase) {
        Memo m = new Memo();
        m.setHiduke(hiduke);
        m.setContent(content);
        // A null idosirase stores a plain memo; a row id links the memo to a repeat entry.
        m.setIdosirase(idosirase);
        return dao.save(m);
    }

    /** A repeat entry on every day. */
    private Osirase everyDay(String content) {
        Osirase o = new Osirase();
        o.setContent(content);
        // The repeat starts far in the past, and every weekday flag and week flag is "Y", so the
        // entry falls on today and on every day the tests view.
        o.setHidukeFrom("2000-01-01");
        o.setSun("Y"); o.setMon("Y"); o.setTue("Y"); o.setWed("Y"); o.setThu("Y"); o.setFri("Y"); o.setSat("Y");
        o.setWeekkbn("N");
        o.setWeek1("Y"); o.setWeek2("Y"); o.setWeek3("Y"); o.setWeek4("Y"); o.setWeek5("Y"); o.setWeek6("Y");
        return new OsiraseDao(ctx).save(o);
    }

    private List<Memo> on(String hiduke) {
        // Rows are ordered by _id, so the earliest saved row comes first.
        return dao.list("hiduke = ?", new String[]{hiduke}, "_id");
    }

    /** Long-press on the main screen's first day-list row opens the editor. */
    private MemoEditActivity editFirstRow(MainActivity main) {
        ListView list = main.findViewById(R.id.ListView01);
        // The listener is called directly with a null view, so position 0 of the current day list
        // is the one edited.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        return AppStart.follow(main, MemoEditActivity.class).get();
    }

    private static void back(Activity a) {
        // Both key-down and key-up are dispatched, as a real Back press would do.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void menu(MemoEditActivity ed, int item) {
        ed.findViewById(R.id.imageMenu).performClick();
        // The index is the position in the menu's item list: 0 is the reminder, 1 the date change
        // and 2 mail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Taps the date button of the open dialog and answers the date picker. */
    private static void pickDate(String hiduke) {
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnHiduke).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so the month digits "03" become 2.
        picker.updateDate(Integer.parseInt(hiduke.substring(0, 4)), Integer.parseInt(hiduke.substring(5, 7)) - 1,
                Integer.parseInt(hiduke.substring(8, 10)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /** Clicks a button of the latest alert dialog; its click is posted to the main looper. */
    private static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        AppStart.idle();
    }

    @Test
    public void newMemoWithStickyIsSavedOnBackAndShownOnCalendarAndList() {
        ActivityController<MainActivity> mc = AppStart.startMain();
        MainActivity main = mc.get();
        // A long press on the empty-day text must start the editor for today's date.
        main.findViewById(R.id.TextviewEmpty).performLongClick();
        Intent fromEmpty = shadowOf(main).getNextStartedActivity();
        assertEquals(day(0), fromEmpty.getStringExtra(MemoEditActivity.KEY_HIDUKE));

        main.findViewById(R.id.BtnNew).performClick();
        MemoEditActivity ed = AppStart.follow(main, MemoEditActivity.class).get();
        ((EditText) ed.findViewById(R.id.EditTextContent)).setText("buy milk");
        ed.findViewById(R.id.BtnHusen).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        back(ed);
        back(ed); // one save per press: still one memo

        List<Memo> saved = on(day(0));
        assertEquals(1, saved.size());
        assertEquals("buy milk", saved.get(0).getContent());
        assertEquals("Y", saved.get(0).getHusen3());

        // Pausing and resuming main refreshes its day list and grid after the editor saved.
        mc.pause().resume();
        ListView list = main.findViewById(R.id.ListView01);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("buy milk", ((Memo) list.getAdapter().getItem(0)).getContent());
        // The day number comes from the date's last two characters, counted from position 8.
        View cell = (View) AppStart.cell(main, Integer.parseInt(day(0).substring(8))).getParent();
        assertEquals(R.drawable.husen3, shadowOf(cell.findViewById(R.id.calcellimgrt3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void editAnExistingMemoThenDeleteIt() {
        Memo m = seed(day(0), "old", null);
        MainActivity main = AppStart.startMain().get();
        MemoEditActivity ed = editFirstRow(main);
        EditText text = ed.findViewById(R.id.EditTextContent);
        assertEquals("old", text.getText().toString());
        text.setText("new");
        back(ed);
        // Back saves the edited text onto the same row without creating a second memo.
        assertEquals("new", dao.load(m.getRowid()).getContent());
        assertEquals(1, on(day(0)).size());

        ed.findViewById(R.id.BtnDelete).performClick();
        // The negative answer keeps the memo.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(dao.load(m.getRowid()));
        ed.findViewById(R.id.BtnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ed.isFinishing());
        // The deletion is checked after the leave hint that follows finishing.
        ed.onUserLeaveHint();
        assertNull(dao.load(m.getRowid()));
        assertTrue(on(day(0)).isEmpty());
    }

    @Test
    public void moveADayBackAndForwardButNotARepeatEntry() {
        Memo m = seed(day(0), "walk", null);
        MainActivity main = AppStart.startMain().get();
        MemoEditActivity ed = editFirstRow(main);
        ed.findViewById(R.id.BtnNextMove).performClick();
        // Each move asks for confirmation; a positive answer saves the memo on the next day.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(day(1), dao.load(m.getRowid()).getHiduke());
        for (int i = 0; i < 2; i++) {
            ed.findViewById(R.id.BtnPrevMove).performClick();
            // Two moves back from day 1 land on the day before today, and the row count shows the
            // memo was moved, not copied.
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(day(-1), dao.load(m.getRowid()).getHiduke());
        assertEquals(1, dao.list().size());

        // a day's row of a repeat entry (negative row id) is not moved
        dao.delete(m);
        everyDay("gym");
        main = AppStart.startMain().get();
        ed = editFirstRow(main);
        assertEquals("gym", ((EditText) ed.findViewById(R.id.EditTextContent)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        ed.findViewById(R.id.BtnNextMove).performClick();
        // No confirmation dialog opens for the repeat row; only a notmove toast is shown.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(ed.getString(R.string.notmove), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeDateByCopyThenByMove() {
        Memo m = seed(day(0), "trip", null);
        MemoEditActivity ed = editFirstRow(AppStart.startMain().get());
        ed.findViewById(R.id.BtnNextMove).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // saved on day 1
        menu(ed, 1);
        Dialog change = ShadowDialog.getLatestDialog();
        pickDate(day(3));
        // Copy leaves the edited memo on day 1 and adds a new row on day 3.
        change.findViewById(R.id.BtnCopy).performClick();
        assertEquals(day(1), dao.load(m.getRowid()).getHiduke());
        assertEquals("trip", on(day(3)).get(0).getContent());

        menu(ed, 1); // the screen now edits the copy
        change = ShadowDialog.getLatestDialog();
        pickDate(day(5));
        change.findViewById(R.id.BtnMove).performClick();
        // Move takes the copy from day 3 to day 5 without leaving a row behind.
        assertTrue(on(day(3)).isEmpty());
        menu(ed, 1);
        change = ShadowDialog.getLatestDialog();
        pickDate(day(7));
        change.findViewById(R.id.BtnCopy).performClick(); // the copy stays where Move put it
        assertEquals(1, on(day(5)).size());
        assertEquals(1, on(day(7)).size());
        assertEquals(day(1), dao.load(m.getRowid()).getHiduke());
        // Three rows remain: the original on day 1, the moved copy on day 5 and the second copy on
        // day 7.
        assertEquals(3, dao.list().size());
    }

    @Test
    public void reminderSetsAnAlarmForTodoReceiverAndMailSendsTheText() {
        Memo m = seed(day(0), "call", null);
        MemoEditActivity ed = editFirstRow(AppStart.startMain().get());
        ((EditText) ed.findViewById(R.id.EditTextContent)).setText("call Ann");
        menu(ed, 0);
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The date and time pickers fill the reminder dialog, and BtnRegist stores them and
        // schedules the alarm.
        pickDate(day(2));
        reminder.findViewById(R.id.BtnJikan).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        reminder.findViewById(R.id.BtnRegist).performClick();

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // The trigger is day 2 at 09:30 in local time, built the same way the app parses its date
        // and time.
        assertEquals(UtilString.toCalendar(day(2) + " 09:30", Calendar.getInstance()).getTimeInMillis(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TodoReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(m.getRowid(), (Long) fired.getLongExtra("KEY", 0));
        assertEquals(day(2), dao.load(m.getRowid()).getRhiduke());
        assertEquals("09:30", dao.load(m.getRowid()).getRjikan());

        // cleared reminder: the alarm is cancelled
        menu(ed, 0);
        reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.BtnHidukeClear).performClick();
        reminder.findViewById(R.id.BtnRegist).performClick();
        // Clearing the date and registering again must cancel the alarm scheduled above.
        assertNull(shadowOf(am).getNextScheduledAlarm());

        menu(ed, 2);
        Intent mail = shadowOf(ed).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail carries the text currently in the editor, "call Ann", which is not the stored
        // "call".
        assertEquals("call Ann", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dayListStoresTicksAndOpensTheEditor() {
        Memo m = seed(day(0), "plain", null);
        Osirase rep = everyDay("repeat");
        MainActivity main = AppStart.startMain().get();
        ListView mainList = main.findViewById(R.id.ListView01);
        mainList.performItemClick(null, 0, 0);
        // A plain click on a main-list row opens the day list for that day.
        ActivityController<MemoListActivity> lc = AppStart.follow(main, MemoListActivity.class);
        MemoListActivity dayList = lc.get();
        ListView list = dayList.findViewById(R.id.ListView01);
        assertEquals(2, list.getAdapter().getCount());
        // row 0 is the repeat entry's day row, row 1 the stored memo
        for (int pos = 0; pos < 2; pos++) {
            ((CheckBox) list.getAdapter().getView(pos, null, list).findViewById(R.id.CheckBoxCheck)).performClick();
        }
        // Ticking a stored memo sets its checka on that row.
        assertEquals("Y", dao.load(m.getRowid()).getChecka());
        List<Memo> stored = on(day(0));
        assertEquals(2, stored.size());
        // Ticking the repeat entry's day row stores a new memo linked to the repeat through
        // idosirase, with checka "Y".
        assertEquals(rep.getRowid(), stored.get(1).getIdosirase());
        assertEquals("Y", stored.get(1).getChecka());
        lc.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        // After a refresh the stored row replaces the repeat day row at position 0 instead of
        // adding a third row.
        assertEquals(stored.get(1).getRowid(), ((Memo) list.getAdapter().getItem(0)).getRowid());

        list.performItemClick(null, 1, 0);
        Intent edit = shadowOf(dayList).getNextStartedActivity();
        assertEquals(MemoEditActivity.class.getName(), edit.getComponent().getClassName());
        // Row 1 is the plain memo, and its row id is passed to the editor.
        assertEquals(m.getRowid(), (Long) edit.getLongExtra(MemoEditActivity.KEY_ROWID, 0));
    }

    @Test
    public void monthListGroupsDaysFiltersByStickyAndSearches() {
        // The 1st and 2nd of the current month are built from the first eight characters of
        // today's date.
        String first = day(0).substring(0, 8) + "01", second = day(0).substring(0, 8) + "02";
        seed(first, "apple pie", null);
        Memo tagged = new Memo();
        tagged.setHiduke(second);
        tagged.setContent("it's tagged");
        tagged.setHusen2("Y");
        tagged = dao.save(tagged);
        seed(second, "banana", null);
        MainActivity main = AppStart.startMain().get();
        main.findViewById(R.id.BtnList).performClick();
        MemoMonthListActivity ml = AppStart.follow(main, MemoMonthListActivity.class).get();
        ExpandableListView lv = ml.findViewById(R.id.ExpandableListView);
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        assertEquals(first, lv.getExpandableListAdapter().getGroup(0));
        // Group 1, for the 2nd, holds both the tagged memo and "banana".
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(1));

        ml.findViewById(R.id.imgHusen2).performClick();
        // imgHusen2 keeps only memos carrying the second sticky flag, and imgHusenA shows all of
        // them again.
        assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
        assertEquals(tagged.getRowid(), ((Memo) lv.getExpandableListAdapter().getChild(0, 0)).getRowid());
        ml.findViewById(R.id.imgHusenA).performClick();
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());

        shadowOf(ml).clickMenuItem(0);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.EditTextTag)).setText("it's");
        search.findViewById(R.id.BtnRegist).performClick();
        assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));

        lv.performItemClick(null, 1, 0); // group 0 at flat position 0, its child at 1
        Intent edit = shadowOf(ml).getNextStartedActivity();
        assertEquals(MemoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(tagged.getRowid(), (Long) edit.getLongExtra(MemoEditActivity.KEY_ROWID, 0));
    }

    private static String title(View page, int cell) {
        return ((TextView) page.findViewById(WeekActivity.mWeekView[cell]).findViewById(R.id.TextviewTitle)).getText().toString();
    }

    private static void swipe(View page, float fromX, float toX) {
        // Both touch events go to the first column's title, the down and up nine milliseconds
        // apart, and only the x position moves.
        View title = page.findViewById(WeekActivity.mWeekView[0]).findViewById(R.id.TextviewTitle);
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void weekViewShowsSevenDaysFromTheStartWeekdaySwipesAndOpensTheDayList() {
        seed(day(0), "plain", null);
        Osirase rep = everyDay("repeat");
        seed(day(0), "repeat done", rep.getRowid());
        MainActivity main = AppStart.startMain().get();
        // weeks start on Monday (set after the start, which restores the settings of the last backup)
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("startweek_key", "1").commit();
        main.findViewById(R.id.calender1).findViewById(R.id.BtnWeek).performClick();
        WeekActivity wk = AppStart.follow(main, WeekActivity.class).get();
        ViewFlipper flipper = wk.findViewById(R.id.flipper);

        Calendar start = Calendar.getInstance();
        int todayCell = 0;
        // Counts the days back from today to Monday, which gives today's column. For example, a
        // Thursday steps back three days, so todayCell is 3.
        while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            start.add(Calendar.DAY_OF_MONTH, -1);
            todayCell++;
        }
        View page = flipper.getCurrentView();
        assertEquals(RecodeDateTime.toStaticStringNotime(start.getTimeInMillis()) + " " + wk.getText(R.string.mon), title(page, 0));
        for (int i = 0; i < 7; i++) {
            ListAdapter rows = ((ListView) page.findViewById(WeekActivity.mWeekView[i]).findViewById(R.id.ListView01)).getAdapter();
            // Every column shows the "repeat" entry. Today's column shows "repeat done" in its
            // place plus "plain", two rows, so the stored row replaces the repeat's own day row.
            assertEquals(i == todayCell ? 2 : 1, rows.getCount());
            assertEquals(i == todayCell ? "repeat done" : "repeat", ((Memo) rows.getItem(0)).getContent());
        }

        // Moving from x 300 to x 50 is a left swipe to the next week, and the two right swipes
        // that follow end one week before the start: +7 −14 days.
        swipe(page, 300, 50); // left: next week
        page = flipper.getCurrentView();
        start.add(Calendar.DAY_OF_MONTH, 7);
        assertTrue(title(page, 0).startsWith(RecodeDateTime.toStaticStringNotime(start.getTimeInMillis())));
        swipe(page, 50, 300);
        swipe(flipper.getCurrentView(), 50, 300);
        page = flipper.getCurrentView();
        start.add(Calendar.DAY_OF_MONTH, -14);
        assertTrue(title(page, 0).startsWith(RecodeDateTime.toStaticStringNotime(start.getTimeInMillis())));

        ((ListView) page.findViewById(WeekActivity.mWeekView[0]).findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
        Intent dayList = shadowOf(wk).getNextStartedActivity();
        assertEquals(MemoListActivity.class.getName(), dayList.getComponent().getClassName());
        assertEquals(UtilString.dateformat(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH)),
                dayList.getStringExtra(MemoListActivity.KEY_HIDUKE));
    }

    private <T extends Activity> T byIntent(Class<T> cls) {
        Intent intent = new Intent().setClassName(ctx, cls.getName());
        // The explicit intent must resolve through the package manager, so the screen has to be
        // declared in the manifest. setup then runs create, start, resume and visible.
        assertNotNull(ctx.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String hiduke(ListView list, int pos) {
        return ((Memo) list.getAdapter().getItem(pos)).getHiduke();
    }

    @Test
    public void allMemoListSearchesAndSorts() {
        seed(day(1), "beta", null);
        seed(day(-1), "alpha two", null);
        seed(day(0), "alpha one", null);
        CalenViewActivity cv = byIntent(CalenViewActivity.class);
        ListView list = cv.findViewById(R.id.ListView01);
        assertEquals(3, list.getAdapter().getCount());
        // By default the list is sorted by date in ascending order, so yesterday comes first.
        assertEquals(day(-1), hiduke(list, 0));

        shadowOf(cv).clickMenuItem(0);
        ((EditText) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).setText("alpha");
        answer(DialogInterface.BUTTON_POSITIVE);
        list = cv.findViewById(R.id.ListView01);
        // "alpha" keeps two of the three memos, and the later sorts keep this filter: "beta" never
        // reappears.
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(cv).clickMenuItem(1);
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioGroup) sort.findViewById(R.id.radiogroupAscDesc)).check(R.id.radiobuttonDesc);
        sort.findViewById(R.id.BtnOk).performClick();
        list = cv.findViewById(R.id.ListView01);
        assertEquals(day(0), hiduke(list, 0));
        assertEquals(day(-1), hiduke(list, 1));
        // Choosing descending order stores 1 under ascdesc.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("ascdesc", 0));

        // the third choice sorts by content
        shadowOf(cv).clickMenuItem(1);
        sort = ShadowDialog.getLatestDialog();
        ((RadioGroup) sort.findViewById(R.id.radiogroupSort)).check(R.id.radiobuttonSort3);
        ((RadioGroup) sort.findViewById(R.id.radiogroupAscDesc)).check(R.id.radiobuttonAsc);
        sort.findViewById(R.id.BtnOk).performClick();
        // Sorting by content in ascending order puts "alpha one" (day 0) before "alpha two" (day
        // −1).
        assertEquals(day(0), hiduke(cv.findViewById(R.id.ListView01), 0));
    }

    @Test
    public void graphPageCallsOnlyWhatTheActivityHandsIt() throws Exception {
        GraphActivity graph = byIntent(GraphActivity.class);
        WebView web = graph.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/graph.html", shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("graph");
        // The object bound as "graph" is a GraphActivity.GraphObj, and its data is empty when
        // nothing has been handed to it.
        assertEquals("", ((GraphActivity.GraphObj) js).getData());
        String html = new String(graph.getAssets().open("graph.html").readAllBytes(), "UTF-8");
        // Finds each call of graph.name( in the page, for example graph.getData(.
        Matcher calls = Pattern.compile("graph\\.(\\w+)\\(").matcher(html);
        int n = 0;
        while (calls.find()) {
            boolean offered = false;
            for (Method m : js.getClass().getMethods()) {
                // A call only counts as offered if the object has a public method of that name
                // annotated with @JavascriptInterface, since the WebView exposes only annotated
                // methods to the page.
                offered |= m.getName().equals(calls.group(1)) && m.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(calls.group(1), offered);
            n++;
        }
        // Two call sites are counted in the page, not two distinct method names.
        assertEquals(2, n);
    }
}
