package info.androidx.memocalenf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps per-broadcast state in fields: onReceive fills the dates, DAOs and today's memo list, and
 * exeEcho reuses audio and mp for playback.
 */
public class TodoReceiver extends BroadcastReceiver {
    private int mVibTime = 100;
   private AudioManager audio;
    /**
     * Created along with this object; getListSelecedAllTask reads only the length of its month
     * from it.
     */
    private  Calendar mTmpcal = Calendar.getInstance();
    private SharedPreferences sharedPreferences;
    private Memo mMemo;
    private MemoDao mMemoDao;
    private Osirase mOsirase;
    private OsiraseDao mOsiraseDao;

    /**
     * Today's date, built from mNowcalen and normalized by UtilString.dateformat; it is the match
     * value for the memo query and the date part of every slot time.
     */
    private  String mNowdate;

    /**
     * Set at the start of onReceive and read by getListSelecedAllTask, so that method must not run
     * before this is assigned.
     */
    private Calendar mNowcalen;
    private MediaPlayer mp;
    /**
     * Reloaded on each onReceive; the repeat-entry reminder path reads it to skip entries whose
     * memo for today is already checked off.
     */
    private List<Memo>              mMemoList = new ArrayList<Memo>();

    @Override
    public void onReceive(Context context, Intent intent) {
        UtilEtc.logWrite("TodoReceiver.start");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Runs before any FuncApp setting is read further down, so vibration and sound follow the
        // current preferences.
        FuncApp.getSharedPreferences(sharedPreferences,context);
         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        mMemoDao = new MemoDao(context);
        mOsiraseDao    = new OsiraseDao(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mNowcalen = Calendar.getInstance();

        // Calendar months are zero-based, hence the +1; on the fifth of March the raw string ends
        // in "-3-5" before dateformat reshapes it.
        mNowdate = String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-" + String.valueOf(mNowcalen.get(Calendar.MONTH) + 1) + "-" + String.valueOf(mNowcalen.get(Calendar.DATE));
        mNowdate = UtilString.dateformat(mNowdate);
        String whereText = "hiduke = ?";
        String[] whereArgs = {mNowdate};
        String sortOrder = "hiduke,_id";
        mMemoList = mMemoDao.list(whereText, whereArgs, sortOrder);

        Calendar nextHourCalen = Calendar.getInstance();
        // This is one hour ahead. It is both the end of the scan
        // window and the time of the next self-scheduled scan.
        nextHourCalen.add(Calendar.HOUR_OF_DAY,1);


        // The window is closed at both ends: a slot time exactly at now or exactly one hour ahead
        // counts as inside.
        long timefrom = mNowcalen.getTimeInMillis();
        long timeto = nextHourCalen.getTimeInMillis();
        long timecalen;

        Bundle      bundle = intent.getExtras();
        // A missing bundle or missing "KEY" means a scan: either the first start or the hourly
        // re-arm set at the end of this method.
        if (bundle == null || bundle.get("KEY") == null) {
        	// Only entries with an alarm flag set that chkCalen accepts for today's date reach the
        	// slot loop.
        	List<Osirase>	listSelecedAllTask = getListSelecedAllTask();
            UtilEtc.logWrite("row:" + listSelecedAllTask.toString());
        	int 	slot;

            for (Osirase row : listSelecedAllTask) {
                // Slots 0, 1 and 2 map to the row's a, b and c alarm fields and to tags "1", "2"
                // and "3". Because the tag is one digit appended to the row id, each row and slot
                // pair gives a distinct string. For example, row 12 slot b gives "122".
                for (slot = 0;slot < 3;slot++) {
                    String checka = "";
                    String	timea = "";
                    String slotTag = "0";

                    if (slot == 0) {
                        checka = row.getAlarma();
                        timea = row.getJikana();
                        slotTag = "1";
                    }
                    if (slot == 1) {
                        checka = row.getAlarmb();
                        timea = row.getJikanb();
                        slotTag = "2";
                    }
                    if (slot == 2) {
                        checka = row.getAlarmc();
                        timea = row.getJikanc();
                        slotTag = "3";
                    }
                    // An unset time is treated as midnight.
                    if (timea.equals("")) {
                        timea = "00:00";
                    }
                    // Used only to format times for the log lines.
                    SimpleDateFormat sdp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                    try {
                        String alarmDate = mNowdate;
                        Calendar basecalen = Calendar.getInstance();
                        // Reset for each slot, so one slot's result never carries over to the
                        // next.
                        boolean inWindow = false;
                        // Only slots whose flag is "Y" are considered. Otherwise inWindow stays false
                        // and nothing is scheduled for that slot.
                        if (checka.equals("Y") == true) {
                            // Today's date plus the slot time, parsed by UtilString.toCalendar
                            // with basecalen passed in.
                            Calendar osirasecalen = UtilString.toCalendar(mNowdate + " " + timea,basecalen);
                            timecalen = osirasecalen.getTimeInMillis();
                            UtilEtc.logWrite("osirasecalen:" +   sdp.format(timecalen));
                            UtilEtc.logWrite("timefrom:" + sdp.format(timefrom));
                            UtilEtc.logWrite("timeto:" + sdp.format(timeto));

                            // The next hour crosses midnight: the alarm time belongs to tomorrow
                            if (nextHourCalen.get(Calendar.HOUR_OF_DAY) < mNowcalen.get(Calendar.HOUR_OF_DAY) &&
                                    osirasecalen.get(Calendar.HOUR_OF_DAY) != mNowcalen.get(Calendar.HOUR_OF_DAY)) {
                                // When the one-hour window crosses midnight, a time built on
                                // today's date would already be past. Example: at 23:30 the window
                                // ends at 00:30 (hour 0 < 23). An alarm at 00:15 must use
                                // tomorrow's date to land inside the window, so alarmDate is rebuilt from
                                // the shifted calendar.
                                osirasecalen = UtilString.toCalendar(mNowdate + " " + timea,basecalen);
                                osirasecalen.add(Calendar.DAY_OF_MONTH, 1);
                                timecalen = osirasecalen.getTimeInMillis();
                                alarmDate = String.valueOf(osirasecalen.get(Calendar.YEAR));
                                alarmDate += "-" + String.valueOf(osirasecalen.get(Calendar.MONTH) + 1);
                                alarmDate += "-" + String.valueOf(osirasecalen.get(Calendar.DATE));
                                alarmDate = UtilString.dateformat(alarmDate);
                                UtilEtc.logWrite(slotTag + " medicine:" + row.getTitle() + " " + alarmDate + " " + timea);
                                // Same closed-window test as the same-day branch, applied to the
                                // time shifted to tomorrow.
                                if (timefrom <= timecalen &&
                                        timeto >= timecalen) {
                                    inWindow = true;
                                    UtilEtc.logWrite("ok " + slotTag + " osirase:" + row.getTitle());
                                }
                                else {
                                    inWindow = false;
                                    UtilEtc.logWrite("NG " + slotTag + " osirase:" + row.getTitle() +
                                    "timefrom:" + String.valueOf(timefrom) + " timecalen:" + String.valueOf(timecalen) +
                                    " timeto:" + String.valueOf(timeto));
                                }
                            }
                            else {
                                UtilEtc.logWrite(slotTag + " medicine:" + row.getTitle() + " " + alarmDate + " " + timea);
                                // Same-day case. At 10:20 the window ends at 11:20, so a slot at
                                // 11:00 is scheduled and one at 09:00 is not.
                                if (timefrom <= timecalen &&
                                        timeto >= timecalen) {
                                    inWindow = true;
                                    UtilEtc.logWrite("ok " + slotTag + " osirase:" + row.getTitle());
                                }
                                else {
                                    inWindow = false;
                                    UtilEtc.logWrite("NG " + slotTag + " osirase:" + row.getTitle() +
                                            "timefrom:" + String.valueOf(timefrom) + " timecalen:" + String.valueOf(timecalen) +
                                            " timeto:" + String.valueOf(timeto));
                                }
                            }
                        }
                        if (inWindow == true) {
                            UtilEtc.logWrite(
                                    "ok" + " osirase:" + row.getTitle() + " " + alarmDate + " " + timea);
                            // Passed to toCalendar with the alarm string.
                            Calendar calendar = Calendar.getInstance();
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            Intent intent1 = new Intent(context.getApplicationContext(), TodoReceiver.class);
                            // Every PendingIntent here uses request code 0, and extras do not make
                            // intents distinct. The type and data built from row id and slot tag
                            // keep one PendingIntent per slot. FLAG_UPDATE_CURRENT refreshes the
                            // extras when that slot is scheduled again.
                            intent1.setType(row.getRowid() + slotTag);
                            intent1.setData(Uri.parse("http://galleryapp/" + row.getRowid() + slotTag));

                            // "KEY" routes the delivery to the reminder path, and "DAY" carries
                            // the slot tag through to MainActivity.
                            intent1.putExtra("KEY", row.getRowid());
                            intent1.putExtra("DAY", slotTag);
                            PendingIntent pendingIntent =
                                    PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent1,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // alarmDate may be tomorrow's date from the midnight case. The ":00" supplies
                            // the seconds the parser expects.
                            Calendar calendar1 = UtilString.toCalendar(alarmDate + " " + timea + ":00",calendar);
                            // A slot time on a window boundary can be found by two successive
                            // scans; cancelling first leaves only one pending alarm for that slot.
                            am.cancel(pendingIntent);
                            // RTC_WAKEUP with the allow-while-idle variant fires at the wall-clock
                            // time even when the device sleeps.
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), pendingIntent);
                        }
                    }
                    catch (Exception e) {
                        UtilEtc.logWrite(e.toString());
                        Log.e("DEBUGTAG", "Exception", e);
                    }
                }
            }
        }
        else {
            Long  idmemo = bundle.getLong("KEY");
            boolean doNotify = true;
            String contentText = "";
            if (bundle.get("TODO") == null) {
                String dayType;
                // The slot tag is passed on to MainActivity; it is empty when the intent has no
                // "DAY".
                if (bundle.get("DAY") != null) {
                    dayType = bundle.getString("DAY");
                }
                else {
                    dayType = "";
                }
                UtilEtc.logWrite("daytype:"	+ dayType);
                // Returns null if the row no longer exists; in that case no notification is shown.
                mOsirase = mOsiraseDao.load(idmemo);
                if (mOsirase == null) {
                    doNotify = false;
                }
                else {
                    contentText = "" + mOsirase.getTitle();
                    // The notification text is the title followed by the first line of the
                    // content.
                    String[] contentLines = mOsirase.getContent().split("\n");
                    if (contentLines.length > 0) {
                        contentText += " " + contentLines[0];
                    }

                    //	入力済みかチェック
                    if (mMemoList != null) {
                        // Any memo for today that is linked to this entry and whose checka is "Y"
                        // suppresses the reminder.
                        for (Memo memoRow : mMemoList) {
                            if (mOsirase.getRowid().longValue() == memoRow.getIdosirase().longValue()) {
                                if (memoRow.getChecka().equals("Y")) {
                                    UtilEtc.logWrite("false a todo:" + memoRow.getTitle());
                                    doNotify = false;
                                }
                            }
                        }
                    }
                }
                if (doNotify == true) {

                    //  Retrieve a notification manager service.
                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Registering a channel under an existing id does not reset user changes to
                    // its importance, so this call is repeated harmlessly on each notification.
                    NotificationChannel chan = new NotificationChannel("memocalen","memocalen", NotificationManager.IMPORTANCE_HIGH);
                    chan.enableLights(true);
                    chan.setLightColor(Color.RED);
                    notificationManager.createNotificationChannel(chan);
                    //  Instantiate a notification builder.
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(context.getApplicationContext(),chan.getId());
                    // The extras "0", "1" and "2" tell MainActivity that it was opened from a
                    // reminder, which slot fired, and which notification to refer to.
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.putExtra("0", true);
                    intent1.putExtra("1", dayType);
                    // The row id doubles as the notification id, so a new reminder for the same
                    // entry replaces its earlier notification.
                    int notificationId = Integer.valueOf(String.valueOf(mOsirase.getRowid()));

                    intent1.putExtra("2",notificationId);
                    // Content intents also use request code 0, so the type keeps one PendingIntent
                    // per entry.
                    intent1.setType(String.valueOf(mOsirase.getRowid()));
                    // NEW_TASK is required to start an activity from a receiver's context;
                    // CLEAR_TOP reuses an existing MainActivity in that task.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP );

                    PendingIntent contentIntent =
                            PendingIntent.getActivity(context, 0,
                                    intent1,
                                    PendingIntent.FLAG_UPDATE_CURRENT |
                                            PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(contentIntent);
                    builder.setTicker(context.getText(R.string.app_name));
                    builder.setSmallIcon(R.drawable.icon);
                    builder.setContentTitle(context.getText(R.string.app_name));
                    builder.setContentText(contentText);
                    builder.setWhen(System.currentTimeMillis());
                    if (FuncApp.mAlermVibrator > 0) {
                        // No delay, then a buzz lasting mAlermVibrator seconds; a setting of 3
                        // gives {0, 3000}.
                        long pattern[] = {0, FuncApp.mAlermVibrator * 1000};
                        builder.setVibrate(pattern);
                    }
                    builder.setAutoCancel(true);
                    notificationManager.notify(notificationId, builder.build());
                    // Blocks until the sound finishes, so onReceive returns only after playback.
                    exeEcho(context);
                }
            }
            else {
                // Memo path: the reminder shows the memo's date and the first line of its content.
                mMemo = mMemoDao.load(idmemo);

                // The date prefix means contentText is never empty here, so this branch always notifies
                // once the memo loads.
                contentText = "" + mMemo.getHiduke();
                String[] contentLines = mMemo.getContent().split("\n");
                if (contentLines.length > 0) {
                    contentText += " " + contentLines[0];
                }

                if (! contentText.equals("")) {

                    //  Retrieve a notification manager service.
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel chan = new NotificationChannel("memocalen","memocalen", NotificationManager.IMPORTANCE_HIGH);
                    chan.enableLights(true);
                    chan.setLightColor(Color.RED);
                    notificationManager.createNotificationChannel(chan);
                    //  Instantiate a notification builder.
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(context.getApplicationContext(),chan.getId());
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.putExtra("0", true);
                    // Here "1" carries the memo's date rather than a slot tag.
                    intent1.putExtra("1", mMemo.getHiduke());
                    // Negated, so a memo and a repeat entry with the same row id keep their own
                    // notification and content intent.
                    int notificationId = -Integer.valueOf(String.valueOf(mMemo.getRowid()));

                    intent1.putExtra("2",notificationId);
                    // For memo row 7 the id is -7 and the type "-7", which keeps this content
                    // intent apart from repeat entry 7's intent.
                    intent1.setType(String.valueOf(notificationId));
                    intent1.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP );

                    PendingIntent contentIntent =
                            PendingIntent.getActivity(context, 0, intent1,
                                    PendingIntent.FLAG_UPDATE_CURRENT |
                                    PendingIntent.FLAG_IMMUTABLE);

                    builder.setContentIntent(contentIntent);
                    builder.setTicker(context.getText(R.string.app_name));
                    builder.setSmallIcon(R.drawable.icon);
                    builder.setContentTitle(context.getText(R.string.app_name));
                    builder.setContentText(contentText);
                    builder.setWhen(System.currentTimeMillis());
                    if (FuncApp.mAlermVibrator > 0) {
                        long pattern[] = {0, FuncApp.mAlermVibrator * 1000};
                        builder.setVibrate(pattern);
                    }
                    builder.setAutoCancel(true);
                    notificationManager.notify(notificationId, builder.build());
                    // Plays the same vibration and sound as a repeat-entry reminder.
                    exeEcho(context);
                }
            }
        }
        // A reminder leaves the scan where it is, at the end of the window last scanned.
        if (bundle != null && bundle.get("KEY") != null) {
            return;
        }
        // Re-arms the scan one hour ahead. This intent carries no "KEY", so the next delivery
        // takes the scan path. Its type "0", which no memo row id takes, gives it its own
        // PendingIntent, and FLAG_CANCEL_CURRENT drops any earlier one.
        Intent intent2 = new Intent(context.getApplicationContext(), TodoReceiver.class);
        intent2.setType("0");
        // FLAG_CANCEL_CURRENT replaces any earlier scan PendingIntent with a new one.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent2,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The next scan starts at the end of the window just scanned, so consecutive windows meet
        // without a gap.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        am.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, nextHourCalen.getTimeInMillis(), pendingIntent);
    }
    /**
     * Wakes the screen, vibrates, and plays the selected sound at the configured volume, restoring
     * the previous volume and ringer mode afterward. It runs on the caller's thread and returns
     * only when playback ends. Failures are logged and otherwise ignored.
     */
    private void exeEcho(Context context) {
        try {
            // Reloads preferences, so the vibration, sound and volume values read below are
            // current.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            FuncApp.getSharedPreferences(sharedPreferences,context);

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "medi");
            // The lock is given a 20-second timeout and is not released in this method, so it
            // lapses on its own.
            wl.acquire(20000);

            // Waits half a second after waking the device, before vibrating.
            Thread.sleep(500);

            UtilEtc.logWrite("vibrator:" +  String.valueOf(FuncApp.mAlermVibrator));

            if (FuncApp.mAlermVibrator > 0) {
                Vibrator vibrator =
                        (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The setting is in seconds; the call takes milliseconds.
                vibrator.vibrate(1000 * FuncApp.mAlermVibrator);
            }
            // A sound index of 0 means no sound, and the volume and ringer mode are left
            // untouched.
            if (FuncApp.mSelectSound > 0) {
                audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The current volume and ringer mode are saved so they can be put back after
                // playback.
                int oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                int oldmode = audio.getRingerMode();
                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // A flags value of 0 changes the volume without showing the system volume UI.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);
                try {
                    mp = MediaPlayer
                            .create(context, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
                    mp.setWakeMode(context, PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE);
                    mp.start();
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    // The original volume is also stored under "mAlermOldVolume"; commit writes it
                    // before playback is polled.
                    ed.putInt("mAlermOldVolume", oldVolume);
                    ed.commit();
                    // Polls every half second until playback stops, which holds onReceive open for
                    // the length of the sound.
                    while (mp.isPlaying()) {
                        UtilEtc.logWrite("music:music is active " + String.valueOf(FuncApp.mAlermVolume));
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            UtilEtc.logWrite("music:interrupted waiting for music to stop");
                            UtilEtc.logWrite("music:" + e.toString());
                        }
                        UtilEtc.logWrite("music:done playing music");
                    }
                } catch (Exception e) {
                    UtilEtc.logWrite("mp Err");
                    UtilEtc.logWrite("music:" + e.toString());
                }
                // Releases the player and then restores the saved volume and ringer mode.
                mp.release();
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
                audio.setRingerMode(oldmode);
            }
        } catch (Exception e) {
            UtilEtc.logWrite("music a:" + e.toString());
        }
    }
    /**
     * Returns the repeat entries that have at least one alarm flag set and that CalenUtil.chkCalen
     * accepts for the date in mNowcalen. It returns an empty list when the query yields null or
     * nothing matches.
     */
    private List<Osirase>	getListSelecedAllTask() {
        List<Osirase>	listReturn = new ArrayList<Osirase>();
        // The date parts are taken from mNowcalen, which onReceive sets before calling this
        // method; the month is made 1-based.
        int	selectyeasr = mNowcalen.get(Calendar.YEAR);
        int	selectmonth = mNowcalen.get(Calendar.MONTH)	+ 1;
        int	selectdate = mNowcalen.get(Calendar.DATE);
        int	selectdayofweek = mNowcalen.get(Calendar.DAY_OF_WEEK);
        int	selectdayofweekofmonth = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int	selectweekofmonth = mNowcalen.get(Calendar.WEEK_OF_MONTH);
        // The month's length comes from mTmpcal, not mNowcalen.
        int	maxdays = mTmpcal.getActualMaximum(Calendar.DATE);

        // Selects rows with any of the three alarm flags set. The per-slot loop in onReceive still
        // checks each flag on its own.
        String whereText = "("
                + "alarma = ? OR "
                + "alarmb = ? OR "
                + "alarmc = ?" + ")";
        String[] whereArgs = {"Y","Y","Y"};
        String sortOrder = "title,_id";
        List<Osirase> listRow = mOsiraseDao.list(whereText, whereArgs, sortOrder);

        if (listRow != null) {
            for (Osirase aRow : listRow) {
                // Passes week of month before day-of-week-in-month, which is the reverse of the
                // order in which they were read.
                if	(CalenUtil.chkCalen(aRow, selectyeasr, selectmonth, selectdate,	selectdayofweek,
                        selectweekofmonth, selectdayofweekofmonth, maxdays))
                    listReturn.add(aRow);
            }
        }
        return	listReturn;
    }
}
