/*
 * Exercises repeat entries end to end under Robolectric. Each test starts the main screen and
 * opens the repeat list, then builds entries through the editor's pickers, check boxes and keypad.
 * It checks where they show in calendar cells, the day list, the month list and the week view, and
 * what the database holds. It also checks which alarms the AlarmManager shadow holds after saving,
 * scanning and booting, which notifications the receiver posts, and the sound, volume and
 * vibration it uses. The helpers share the main, list and controller fields set in openRepeatList,
 * and done hands each editor's result back before the next step.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.locks.LockSupport;
import java.util.function.IntPredicate;

/** Repeat entries (issue 6): list, editor, calendar views, the alarm scan, notifications, sound settings. */
@RunWith(RobolectricTestRunner.class)
public class RepeatAlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Calendar today = Calendar.getInstance();
    /**
     * Month is 1-based: pick and day() subtract 1 for Calendar's 0-based months, while
     * UtilString.dateformat takes it as is.
     */
    private final int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
    /**
     * Days in the current month: the upper bound for days() and the month-end day in the edit
     * test.
     */
    private final int last = today.getActualMaximum(Calendar.DATE);
    /**
     * Shadow of the app's AlarmManager; the alarm tests count and search its scheduled list.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notes = app.getSystemService(NotificationManager.class);
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;
    private AlarmViewActivity list;

    @Before
    public void openRepeatList() {
        // A new main screen for each test; menu item 2 opens the repeat list that editor() and
        // done() work on.
        mainCtl = AppStart.startMain();
        main = mainCtl.get();
        list = AppStart.follow(menu(2), AlarmViewActivity.class).get();
    }

    /** Main screen menu (imageMenu), item which. */
    private MainActivity menu(int which) {
        // Returns main so the call can feed straight into AppStart.follow.
        AppStart.menu(main, which);
        return main;
    }

    /** The editor for a new entry (row -1) or for the list's row. */
    private AlarmEditActivity editor(int row) {
        // Row -1 uses Add, so the editor starts blank; any other row opens that entry of the list.
        if (row < 0) {
            list.findViewById(R.id.BtnAdd).performClick();
        } else {
            ((ListView) list.findViewById(R.id.ListView01)).performItemClick(null, row, row);
        }
        return AppStart.follow(list, AlarmEditActivity.class).get();
    }

    /**
     * Each click toggles, so clicking a box that is already ticked turns it off.
     */
    private static void click(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    /** Date button (y, m, d) or time button (h, min, -1) of the editor, through its picker. */
    private static void pick(Activity a, int button, int x, int y, int d) {
        a.findViewById(button).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // A negative d marks a time pick; for dates the 1-based month is shifted to the picker's
        // 0-based month.
        if (d < 0) ((TimePickerDialog) dlg).updateTime(x, y);
        else ((DatePickerDialog) dlg).updateDate(x, y - 1, d);
        ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /** Types digits on the DialogCalc keypad that button opens, after clearing it, then OK. */
    private static void keypad(Activity a, int button, String digits) {
        a.findViewById(button).performClick();
        Dialog calc = ShadowDialog.getLatestDialog();
        calc.findViewById(R.id.BtnClear).performClick();
        // Each character indexes the button array by c - '0', so only digits 0 to 9 are valid.
        for (char c : digits.toCharArray()) {
            calc.findViewById(new int[] {R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4, R.id.Btn5,
                    R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9}[c - '0']).performClick();
        }
        calc.findViewById(R.id.BtnOk).performClick();
    }

    /** Editor closed by Save or Delete: its result goes to the list, then Back to the main screen. */
    private void done(AlarmEditActivity ed) {
        // Save and Delete finish the editor. Its result code and intent are then fed to the list
        // as if it had returned, and the main screen gets RESULT_CANCELED as from Back. The main
        // screen is then paused and resumed before the calendar is read.
        assertTrue(ed.isFinishing());
        shadowOf(list).receiveResult(new Intent(list, AlarmEditActivity.class), shadowOf(ed).getResultCode(),
                shadowOf(ed).getResultIntent());
        shadowOf(main).receiveResult(new Intent(main, AlarmViewActivity.class), Activity.RESULT_CANCELED, null);
        mainCtl.pause().resume();
    }

    private AlarmEditActivity newEntry(String text) {
        AlarmEditActivity ed = editor(-1);
        ((EditText) ed.findViewById(R.id.EditTextContent)).setText(text);
        return ed;
    }

    private Calendar day(int d) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so the result is midnight of day d; here it is used only
        // for its weekday.
        c.clear();
        c.set(year, month - 1, d);
        return c;
    }

    private Set<Integer> days(IntPredicate p) {
        // The TreeSet keeps days sorted, so its first element is the earliest day.
        Set<Integer> s = new TreeSet<>();
        for (int d = 1; d <= last; d++) if (p.test(d)) s.add(d);
        return s;
    }

    private View cell(int d) {
        // The cell view is the parent of the view AppStart.cell returns.
        return (View) AppStart.cell(main, d).getParent();
    }

    /** Days whose calendar cell shows the memo mark; their sticky-2 tag must be as given. */
    private Set<Integer> markedDays(boolean sticky2) {
        return days(d -> {
            View c = cell(d);
            // A day counts as marked when its calcellimg has a drawable; every marked day must
            // also match the expected sticky-2 background.
            boolean mark = ((ImageView) c.findViewById(R.id.calcellimg)).getDrawable() != null;
            if (mark) assertEquals(sticky2, c.findViewById(R.id.calcellimgrt2).getBackground() != null);
            return mark;
        });
    }

    /** Taps day d on the calendar; the first lines the day list then shows. */
    private List<String> dayList(int d) {
        AppStart.tap(main, d);
        List<String> s = new ArrayList<>();
        Adapter a = ((ListView) main.findViewById(R.id.ListView01)).getAdapter();
        // Only TextviewTitle is read, so a two-line entry is expected to show its first line
        // ("Pills").
        for (int i = 0; i < a.getCount(); i++) s.add(((TextView) a.getView(i, null, null).findViewById(R.id.TextviewTitle)).getText().toString());
        return s;
    }

    /** Days of the month list (BtnList) that list the entry text. */
    private Set<Integer> monthListDays(String text) {
        main.findViewById(R.id.BtnList).performClick();
        MemoMonthListActivity ml = AppStart.follow(main, MemoMonthListActivity.class).get();
        ExpandableListAdapter a = ((ExpandableListView) ml.findViewById(R.id.ExpandableListView)).getExpandableListAdapter();
        Set<Integer> s = new TreeSet<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // The group label from character 8 onward is parsed as the day number.
                if (((Memo) a.getChild(g, c)).getContent().equals(text)) s.add(Integer.valueOf(((String) a.getGroup(g)).substring(8)));
            }
        }
        return s;
    }

    /** Dates of the week view (BtnWeek, week of the selected day) that list the entry text. */
    private List<String> weekDates(String text) {
        main.findViewById(R.id.calender1).findViewById(R.id.BtnWeek).performClick();
        View week = AppStart.follow(main, WeekActivity.class).get().findViewById(R.id.LinearLayoutWeek1);
        List<String> s = new ArrayList<>();
        // Each id in mWeekView is one day column with its own list; the hiduke date of each
        // matching memo is collected.
        for (int id : WeekActivity.mWeekView) {
            Adapter a = ((ListView) week.findViewById(id).findViewById(R.id.ListView01)).getAdapter();
            for (int i = 0; i < a.getCount(); i++) if (((Memo) a.getItem(i)).getContent().equals(text)) s.add(((Memo) a.getItem(i)).getHiduke());
        }
        return s;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void addedEntryShowsOnItsDaysInCalendarDayListMonthListAndWeekOnly() {
        AlarmEditActivity ed = newEntry("Pills\nwith water");
        TextView nth = ed.findViewById(R.id.radioWeekkbn1);
        AppStart.idle();
        // With native text measuring, the Nth-weekday radio label must fit within its max lines.
        assertTrue(nth.getLayout().getLineCount() <= nth.getMaxLines()); // "Nth weekday of month" shown whole
        // Mondays only, 2nd and 4th of the month, from the 1st to the 25th, sticky 2, three alarm times
        click(ed, R.id.CheckBoxSun, R.id.CheckBoxTue, R.id.CheckBoxWed, R.id.CheckBoxThu, R.id.CheckBoxFri, R.id.CheckBoxSat,
                R.id.CheckBoxWeek1, R.id.CheckBoxWeek3, R.id.CheckBoxWeek5, R.id.CheckBoxWeek6,
                R.id.CheckBoxAlarma, R.id.CheckBoxAlarmb, R.id.CheckBoxAlarmc);
        // The clicks above act on the editor's starting state: the unticked weekdays and weeks
        // leave Monday and weeks 2 and 4. The one click on each alarm box yields the stored Y
        // values checked below.
        pick(ed, R.id.BtnHidukeFrom, year, month, 1);
        pick(ed, R.id.BtnHidukeTo, year, month, 25);
        pick(ed, R.id.BtnJikana, 7, 5, -1);
        pick(ed, R.id.BtnJikanb, 12, 0, -1);
        pick(ed, R.id.BtnJikanc, 21, 30, -1);
        assertEquals("21:30", ((TextView) ed.findViewById(R.id.BtnJikanc)).getText().toString());
        ed.findViewById(R.id.BtnHusen).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
        // Husen grid item 2 is the choice stored as husen2 "Y".
        ed.findViewById(R.id.BtnRegist).performClick();
        done(ed);

        Osirase o = new OsiraseDao(app).list().get(0);
        assertEquals("Y Y Y 07:05 12:00 21:30 Y", String.join(" ", o.getAlarma(), o.getAlarmb(), o.getAlarmc(),
                o.getJikana(), o.getJikanb(), o.getJikanc(), o.getHusen2()));
        assertEquals(1, ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());
        // Weeks here are 7-day blocks counted from the 1st, so an odd (d - 1) / 7 picks days 8–14
        // and 22–28. For example, d = 8 gives 1 and d = 22 gives 3. The limit d <= 25 drops a
        // Monday falling on the 26th to 28th.
        Set<Integer> want = days(d -> day(d).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && (d - 1) / 7 % 2 == 1 && d <= 25);
        assertEquals(want, markedDays(true));
        // in is the first marked Monday; the day after it is a Tuesday, so its list is empty.
        int in = want.iterator().next();
        assertEquals(List.of(), dayList(in + 1));
        assertEquals(List.of("Pills"), dayList(in));
        // The week view opens on the last tapped day, in, so only that date lists the entry.
        assertEquals(List.of(UtilString.dateformat(year, month, in)), weekDates("Pills\nwith water"));
        assertEquals(want, monthListDays("Pills\nwith water"));
    }

    private static AlarmEditActivity delete(AlarmEditActivity ed) {
        ed.findViewById(R.id.BtnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        return ed;
    }

    private void save(AlarmEditActivity ed) {
        ed.findViewById(R.id.BtnRegist).performClick();
        done(ed);
    }

    @Test
    public void editChangesTheRulesAndDeleteRemovesTheEntry() {
        AlarmEditActivity ed = newEntry("Rent");
        // Delete is disabled for a new, unsaved entry.
        assertFalse(ed.findViewById(R.id.BtnDelete).isEnabled());
        pick(ed, R.id.BtnHidukeFrom, year, month, 1);
        // Unticking weeks 2 to 6 leaves week 1, the first seven days counted from the 1st.
        click(ed, R.id.CheckBoxWeek2, R.id.CheckBoxWeek3, R.id.CheckBoxWeek4, R.id.CheckBoxWeek5, R.id.CheckBoxWeek6);
        save(ed);
        assertEquals(days(d -> d <= 7), markedDays(false));

        ed = editor(0);
        assertEquals("Rent", ((EditText) ed.findViewById(R.id.EditTextContent)).getText().toString());
        assertFalse(((CheckBox) ed.findViewById(R.id.CheckBoxWeek2)).isChecked());
        // The same week-1 tick read as calendar rows: if the 1st is a Wednesday (weekday 4), row 1
        // covers days 1 to 8 - 4 = 4.
        click(ed, R.id.radioWeekkbn2);
        save(ed);
        // week 1 as the first row of the month (weeks start on Sunday)
        assertEquals(days(d -> d <= 8 - day(1).get(Calendar.DAY_OF_WEEK)), markedDays(false));

        ed = editor(0);
        // These toggles re-tick weeks 2 to 6 and tick the 5th, the 20th and month end. With the
        // month set to the current one, only days 5, 20 and last must be marked.
        click(ed, R.id.CheckBoxWeek2, R.id.CheckBoxWeek3, R.id.CheckBoxWeek4, R.id.CheckBoxWeek5, R.id.CheckBoxWeek6,
                R.id.CheckBox5, R.id.CheckBox20, R.id.CheckBoxGetumatu);
        keypad(ed, R.id.BtnTuki, String.valueOf(month));
        save(ed);
        assertEquals(Set.of(5, 20, last), markedDays(false));

        ed = editor(0);
        assertTrue(((CheckBox) ed.findViewById(R.id.CheckBox20)).isChecked());
        assertEquals(UtilString.pad(month), ((TextView) ed.findViewById(R.id.BtnTuki)).getText().toString());
        // month % 12 + 1 is the next month, wrapping 12 to 1, so nothing may be marked in this
        // month.
        keypad(ed, R.id.BtnTuki, String.valueOf(month % 12 + 1));
        save(ed);
        assertEquals(Set.of(), markedDays(false));

        // delete confirms the alert and done passes the result on; afterwards both the list and
        // the table must be empty.
        done(delete(editor(0)));
        assertEquals(0, ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());
        assertTrue(new OsiraseDao(app).list().isEmpty());
    }

    private static Intent sent(ScheduledAlarm a) {
        // getSavedIntent returns the intent the alarm's PendingIntent was built from.
        return shadowOf(a.operation).getSavedIntent();
    }

    /** The one scheduled alarm whose intent has the extra (null: the scan, which has no KEY). */
    private ScheduledAlarm scheduled(String extra) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Null selects alarms without a KEY extra, which here is the scan; a second match
            // fails assertNull.
            if (extra == null ? !sent(a).hasExtra("KEY") : sent(a).hasExtra(extra)) {
                assertNull(found);
                found = a;
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * Saves an everyday entry with alarm a ticked at `at`, b ticked 90 minutes on, c at `at` not
     * ticked; runs the scan the save scheduled; returns alarm a.
     */
    private ScheduledAlarm repeatAlarm(Calendar at) {
        // Alarm b is set 60 minutes after a, so with a 30 minutes ahead, b lands 90 minutes out.
        // Alarm c is at a's time but is not ticked.
        Calendar late = (Calendar) at.clone();
        late.add(Calendar.MINUTE, 60);
        AlarmEditActivity ed = newEntry("Pills\nwith water");
        pick(ed, R.id.BtnJikana, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), -1);
        pick(ed, R.id.BtnJikanb, late.get(Calendar.HOUR_OF_DAY), late.get(Calendar.MINUTE), -1);
        pick(ed, R.id.BtnJikanc, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), -1);
        click(ed, R.id.CheckBoxAlarma, R.id.CheckBoxAlarmb);
        save(ed);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Saving arms only the scan, about 55 seconds out, within 5 seconds.
        assertEquals(System.currentTimeMillis() + 55000, scheduled(null).triggerAtTime, 5000);
        // Running the scan re-arms it about an hour on and adds one KEY alarm, for a alone,
        // exactly at `at` with DAY "1"; b, 90 minutes out, is not armed.
        new TodoReceiver().onReceive(app, sent(scheduled(null)));
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(System.currentTimeMillis() + 3600000, scheduled(null).triggerAtTime, 5000);
        ScheduledAlarm a = scheduled("KEY");
        assertEquals(at.getTimeInMillis(), a.triggerAtTime);
        assertEquals("1", sent(a).getStringExtra("DAY"));
        return a;
    }

    private Set<String> notified() {
        Set<String> s = new TreeSet<>();
        for (Notification n : shadowOf(notes).getAllNotifications()) {
            // Every notification must carry the app name as its title; the set collects the
            // trimmed texts.
            assertEquals(app.getText(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE));
            s.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());
        }
        return s;
    }

    private static Calendar inHalfAnHour() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 30);
        // Seconds and milliseconds are zeroed so the time matches what the time picker sets, and
        // alarm triggers can be compared exactly.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    @Test
    public void scanArmsTheHoursAlarmsWhichNotifyUnlessDoneAndBootRearmsRemindersAndTheScan() {
        Calendar at = inHalfAnHour();
        ScheduledAlarm repeat = repeatAlarm(at);
        String date = UtilString.dateformat(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DATE));
        String time = UtilString.timeFormat(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DATE, -1);
        // Three memos: Dentist with a reminder at `at`, Old with a reminder a day earlier, and
        // None with no reminder.
        String[][] memos = {{date, "Dentist\nbring card", date, time}, {date, "Old", UtilString.dateformat(
                before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DATE)), time}, {date, "None", "", ""}};
        for (String[] f : memos) {
            Memo m = new Memo();
            m.setHiduke(f[0]);
            m.setContent(f[1]);
            m.setRhiduke(f[2]);
            m.setRjikan(f[3]);
            new MemoDao(app).save(m);
        }
        // a restart drops every alarm; boot arms the reminder still to come, as a memo reminder, and the scan
        for (ScheduledAlarm a : new ArrayList<>(alarms.getScheduledAlarms())) app.getSystemService(AlarmManager.class).cancel(a.operation);
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ScheduledAlarm memo = scheduled("TODO");
        assertEquals(at.getTimeInMillis(), memo.triggerAtTime);
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(System.currentTimeMillis() + 60000, scheduled(null).triggerAtTime, 5000);

        // The repeat entry's notification shows its first line; the memo's shows its date and
        // first line.
        new TodoReceiver().onReceive(app, sent(repeat));
        new TodoReceiver().onReceive(app, sent(memo));
        assertEquals(Set.of("Pills", date + " Dentist"), notified());
        // reminders leave the scan where it was
        assertEquals(System.currentTimeMillis() + 60000, scheduled(null).triggerAtTime, 5000);

        // ticked done in today's day list: no notification
        notes.cancelAll();
        ((ListView) main.findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
        // Row 0 of the main day list opens the day's MemoListActivity, and the row 0 check box
        // there marks the entry done.
        ListView day = AppStart.follow(main, MemoListActivity.class).get().findViewById(R.id.ListView01);
        day.getAdapter().getView(0, null, day).findViewById(R.id.CheckBoxCheck).performClick();
        new TodoReceiver().onReceive(app, sent(repeat));
        assertEquals(Set.of(), notified());

        // nor once the entry is deleted
        delete(editor(0));
        new TodoReceiver().onReceive(app, sent(repeat));
        assertEquals(Set.of(), notified());
    }

    @Test
    public void soundVibrationAndVolumeFromTheSettingsAreWhatTheAlarmUses() {
        // Menu item 0 opens the settings; the sound_key row is found by identity and clicked.
        PreferenceAppActivity pref = AppStart.follow(menu(0), PreferenceAppActivity.class).get();
        ListView pl = pref.getListView();
        for (int i = 0; i < pl.getAdapter().getCount(); i++) {
            if (pl.getAdapter().getItem(i) == pref.findPreference("sound_key")) pl.performItemClick(null, i, i);
        }
        ActivityController<SelectSoundActivity> sndCtl = AppStart.follow(pref, SelectSoundActivity.class);
        SelectSoundActivity snd = sndCtl.get();
        // Each media source reports a 10 ms duration with no preparation delay, and every created
        // player's shadow is kept in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10, 0));
        List<ShadowMediaPlayer> previews = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, s) -> previews.add(s));
        ((ListView) snd.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        ((ListView) snd.findViewById(R.id.listview)).performItemClick(null, 3, 3);
        // Picking a second sound must end the first preview.
        assertEquals(ShadowMediaPlayer.State.END, previews.get(0).getState());
        keypad(snd, R.id.BtnVibrate, "4");
        assertEquals("4", ((TextView) snd.findViewById(R.id.BtnVibrate)).getText().toString());
        ((SeekBar) snd.findViewById(R.id.seekbarVolume)).setProgress(5);
        snd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sndCtl.pause().stop().destroy();
        // Leaving the screen must end the second preview.
        assertEquals(ShadowMediaPlayer.State.END, previews.get(1).getState());

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Music volume 2 is the level the alarm must restore after playing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        AtomicIntegerArray heard = new AtomicIntegerArray(2);
        // The listener thread waits up to 5 seconds for playback to start, records the source and
        // the music volume in use, then completes playback. The assertions after onReceive read
        // those recorded values.
        ShadowMediaPlayer.setCreateListener((mp, s) -> new Thread(() -> {
            long end = System.nanoTime() + 5_000_000_000L;
            while (s.getState() != ShadowMediaPlayer.State.STARTED && System.nanoTime() < end) LockSupport.parkNanos(1_000_000);
            heard.set(0, s.getSourceResId());
            heard.set(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            s.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        }).start());
        new TodoReceiver().onReceive(app, sent(repeatAlarm(inHalfAnHour())));
        // The sound is the one chosen in row 3, played at the seekbar's 5, with the volume back at
        // 2 afterwards. The keypad's 4 must come out as 4000 ms of vibration.
        assertEquals(R.raw.sound3, heard.get(0));
        assertEquals(5, heard.get(1));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
