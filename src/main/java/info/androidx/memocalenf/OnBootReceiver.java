package info.androidx.memocalenf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * After a broadcast, this sets an exact alarm again for every memo whose reminder date/time is not
 * yet past, and arms the repeat-entry scan.
 */
public class OnBootReceiver extends BroadcastReceiver {

    private MemoDao mHandDao;

    /**
     * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
     */
    public static final int PERIOD = 6*60*60*1000;
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar mCalendarTemp = Calendar.getInstance();
        mHandDao = new MemoDao(context);
        int mYear = mCalendarTemp.get(Calendar.YEAR);
        int mMonth = mCalendarTemp.get(Calendar.MONTH) + 1;
        int mDay = mCalendarTemp.get(Calendar.DAY_OF_MONTH);
        int mhour = mCalendarTemp.get(Calendar.HOUR_OF_DAY);
        int mmin = mCalendarTemp.get(Calendar.MINUTE);
        String now_hiduke = UtilString.dateformat(mYear, mMonth, mDay);
        String now_jikan = UtilString.timeFormat(mhour,mmin);
        String where = "rhiduke >= ?";
        String[] paramWhere = {now_hiduke};
        String orderby = "hiduke,_id";
        List<Memo> memolist = mHandDao.list(where, paramWhere, orderby);
        for (Memo tdo : memolist) {
            // Memos on a later date are always armed; on today only those whose rjikan string
            // compares at or after now. Example: at 14:05 a memo for 14:00 today is skipped, while
            // one for 14:05 is armed.
            if(!tdo.getRhiduke().equals(now_hiduke) || tdo.getRjikan().compareTo(now_jikan) >= 0){
                // The calendar is reused because the current-time fields were already read above;
                // ":00" supplies the seconds.
                mCalendarTemp = UtilString.toCalendar(tdo.getRhiduke() + " " + tdo.getRjikan() + ":00", mCalendarTemp);
                Intent intent_timer = new Intent(context, TodoReceiver.class);
                // All alarms share request code 0, so the row id as type keeps each memo's Intent
                // distinct. FLAG_UPDATE_CURRENT then updates only that memo's PendingIntent
                // instead of one shared alarm.
                intent_timer.setType(String.valueOf(tdo.getRowid()));
                intent_timer.putExtra("KEY",tdo.getRowid());
                intent_timer.putExtra("TODO","Y");
                PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent_timer, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,mCalendarTemp.getTimeInMillis(), pending);
            }
        }
        // The repeat-entry scan (type "0"), armed as MainActivity.setAlarm does: every PERIOD,
        // starting a minute from now.
        Intent scan = new Intent(context, TodoReceiver.class);
        scan.setType("0");
        // FLAG_CANCEL_CURRENT drops any earlier scan PendingIntent, so only one repeating scan
        // remains armed.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, scan, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, PERIOD, sender);
    }
}
