/*
 * Lists the memos for one date, given as a yyyy-MM-dd string in the KEY_HIDUKE extra, together
 * with the notices whose calendar rules match that date. setList builds the rows. Each matching
 * notice becomes a memo row, or the stored memo linked to that notice takes its place, and stored
 * memos of the date that are linked to no listed notice follow. Tapping a row stores it in mMemo
 * and opens MemoEditActivity, and the list is rebuilt on every resume and after a successful edit.
 * Option menu items 0 to 3 all act on mMemo: edit its content, set or cancel its reminder alarm,
 * share its title, or delete it.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TimePicker;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.RecodeDateTime;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * メモ＆リマインダー
 */
public class MemoListActivity extends Activity implements DialogCalcImple{

    /**
     * Request code for MemoEditActivity; onActivityResult rebuilds the list only for this code
     * with RESULT_OK.
     */
    public static final int REQUEST_EDIT = 0;
    /**
     * Computed once at class load from the external storage root; SCREENFILE is a path under it.
     */
    private static final String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/handcalen/";
    public static final String SCREENFILE  = APPDIR+"pic.png";

    /**
     * Intent extra names: KEY_ROWID carries a memo rowid to the editor, and KEY_HIDUKE carries the
     * date both into this screen and on to the editor.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    public static final int NUM_SUMPRICE = 0 ;

    /**
     * Static, so all instances share it; each onCreate overwrites it with the current display.
     */
    private static Display mDisplay ;

    private ListView listView;
    private EditText mEditTextTag;
    private Dialog mDialog;
    private TableRow mTableLayoutTitle;
    private SharedPreferences sharedPreferences;
    /**
     * Date shown by this screen, in yyyy-MM-dd form; setList cuts year, month and day from fixed
     * character positions, so it needs at least 10 characters in that layout.
     */
    private String mHiduke;
    /**
     * Copy of the "check_key" preference, loaded in onCreate; "Y" or "N".
     */
    private String mCheck = "N";
    private ArrayAdapter<Memo> mAdapter;
    /**
     * Scratch calendar reused by setTitleEx and setList, which replace it with the result of
     * UtilString.toCalendar.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private MemoDao mMemoDao;
    /**
     * Row the user last tapped, replaced by the result of each save; every menu action and dialog
     * reads and writes this object.
     */
    private Memo mMemo;
    private OsiraseDao mOsiraseDao;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private Button mBtnRhiduke;


    private Button mBtnRhidukeClear;

    private Button mBtnRjikan;

    private CheckBox mCheckBoxCheck;

    /**
     * Chooses the clock style of the time picker and of the time label; the stored time is always
     * written as HH:mm.
     */
    private boolean mIs24Hours = true;



    /**
     * チェックマーククリックリスナー
     */
    private OnClickListener checkClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MemoListActivity.this,FuncApp.mIsVibrate);
            // The adapter reads "check_key" again on every getView call, so the
            // notifyDataSetChanged below redraws the rows with the new value.
            Editor txtEd =sharedPreferences.edit();
            if (((CheckBox) v).isChecked()){
                txtEd.putString("check_key","Y");
            } else {
                txtEd.putString("check_key","N");
            }
            txtEd.commit();


            // リストを再表示
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 新規ボタンクリックリスナー
     */
    private OnClickListener newClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MemoListActivity.this,FuncApp.mIsVibrate);

            Intent i = new Intent(MemoListActivity.this,
                    MemoEditActivity.class);
            // Passes only the rowid of mMemo, with no KEY_HIDUKE, unlike a row tap.
            i.putExtra(MemoListActivity.KEY_ROWID, mMemo.getRowid());
            MemoListActivity.this.startActivityForResult(i, REQUEST_EDIT);
        }
    };


    /**
     * キャンセルボタンクリックリスナー
     */
    private OnClickListener cancelDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            mDialog.dismiss();

        }
    };

    /** リスト選択 */
    private OnItemClickListener listOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            UtilEtc.exeVibrator(MemoListActivity.this,FuncApp.mIsVibrate);

            // mMemo changes only here in response to the user; the menu dialogs work on this row.
            mMemo = mAdapter.getItem(position);
            Intent i = new Intent(MemoListActivity.this, MemoEditActivity.class);
            // For a notice row with no stored memo the rowid is negative (see setList), so the
            // editor receives that negative value.
            i.putExtra(KEY_ROWID, mMemo.getRowid());
            i.putExtra(KEY_HIDUKE, mMemo.getHiduke());
            startActivityForResult(i, REQUEST_EDIT);
        }
    };


    /**
     * Registボタンクリックリスナー
     */
    private OnClickListener registDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            mMemo.setContent(mEditTextTag.getText().toString());
            // Reassigned so mMemo carries the rowid returned by save; setList then builds a new
            // adapter so the edited content shows.
            mMemo = mMemoDao.save(mMemo);
            setList();

            mDialog.dismiss();
        }
    };

    /**
     * Registボタンクリックリスナー
     */
    private OnClickListener registRemainderDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Saved first so that the rowid used in the alarm intent refers to a stored memo.
            mMemo = mMemoDao.save(mMemo);

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so +1 gives the calendar month expected by dateformat.
            int month = cal.get(Calendar.MONTH)+1;
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            String sysymd = UtilString.dateformat(year,month,dayOfMonth);
            String sysjikan = UtilString.timeFormat(hourOfDay, minute);

            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), TodoReceiver.class);
            // The type is set to the rowid so each memo gets its own PendingIntent: request code 0
            // is shared, and intents that differ only in extras count as equal.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and cancel with an
            // equal intent removes the alarm set earlier for the same memo.
            intent.setType(String.valueOf(mMemo.getRowid()));
            intent.putExtra("KEY", mMemo.getRowid());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Reminder date and time joined to "date HH:mm:00"; it is read only in the branches
            // that set an alarm.
            Calendar rCal =UtilString.toCalendar(mMemo.getRhiduke() + " " + mMemo.getRjikan() +":00" , cal);
            // Plain string comparison, which matches date order only while both strings use the
            // same zero-padded layout. A cleared reminder date "" sorts before any date, so
            // clearing the date and pressing Regist takes the cancel branch.
            if (mMemo.getRhiduke().compareTo(sysymd) >= 0) {
                if (mMemo.getRhiduke().equals(sysymd)) {
                    // On today's date, a time earlier than now sets no alarm and cancels any
                    // existing one.
                    if (mMemo.getRjikan().compareTo(sysjikan) < 0) {
                        // 現在時刻より前
                        am.cancel(pendingIntent);
                    } else {
                        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm
                        // fires.
                        am.set(AlarmManager.RTC_WAKEUP, rCal.getTimeInMillis(),pendingIntent);

                    }
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, rCal.getTimeInMillis(),pendingIntent);

                }

            } else {
                 // アラーム解除
                 am.cancel(pendingIntent);

            }

            // The dialog closes on every branch; the list is not rebuilt here.
            mDialog.dismiss();

        }
    };


    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Calendar calen = Calendar.getInstance();
            // The picker opens on the stored reminder date, or on today when parsing throws or
            // returns null.
            try {
                calen = UtilString.toCalendar(mMemo.getRhiduke() ,calen);
            } catch (Exception e) {
                Log.e("error -- " ,e.toString(), e);
            }
            if (calen == null) {
                calen = Calendar.getInstance();
            }
            int year = calen.get(Calendar.YEAR);
            // Kept zero-based, as DatePickerDialog expects.
            int month = calen.get(Calendar.MONTH);
            int day = calen.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {

                    // Left-pads each part with zeros and keeps the last digits. For monthOfYear 2
                    // and dayOfMonth 7: "00"+"3" is "003", giving "03", and "00"+"7" gives "07".
                    String value =    "0000" +  String.valueOf(year);
                    String syear = value.substring(value.length() - 4);
                    value =    "00" +  String.valueOf(monthOfYear + 1);
                    String smon = value.substring(value.length() - 2);
                    value =    "00" +  String.valueOf(dayOfMonth);
                    String sday = value.substring(value.length() - 2);
                    String newhiduke =  syear  + "-" + smon + "-" + sday;

                    // setHideuke refreshes the date button and fills in the current time when no
                    // time is set yet.
                    mMemo.setRhiduke(newhiduke);
                    setHideuke();


                }
            };

            // The themed context wrapper gives the picker the light Material dialog style.
            DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(MemoListActivity.this,android.R.style.Theme_Material_Light_Dialog) ,dateSetListener, year, month, day);

            dialog.onCreatePanelView(year);
            dialog.onCreatePanelView(month);
            dialog.onCreatePanelView(day);
            dialog.show();
       }
    };



    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Calendar calen = Calendar.getInstance();
            int hour = calen.get(Calendar.HOUR_OF_DAY);
            int minute = calen.get(Calendar.MINUTE);

            // The picker starts at the stored time when it splits into exactly two parts on ':',
            // otherwise at the current time; Integer.valueOf throws NumberFormatException for a
            // part that isn't a number.
            if (mMemo.getRjikan() != "") {
                String[] parts = mMemo.getRjikan().split(":");
                if (parts.length == 2) {
                    hour = Integer.valueOf(parts[0]);
                    minute = Integer.valueOf(parts[1]);
                }
            }

            TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                     // Stored as pad(hour) + ":" + pad(minute) from the 24-hour values the picker
                     // returns; only the label goes through getHour12.
                     mMemo.setRjikan(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                     mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(), mIs24Hours));
                }

            };

            TimePickerDialog dialog = new TimePickerDialog(MemoListActivity.this,
                    timeSetListener, hour, minute, mIs24Hours);
            dialog.show();
        }
    };

    private OnClickListener clearClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Empties the reminder date and time on both the memo and the buttons; nothing is
            // saved until Regist, which then cancels the alarm because "" sorts before today.
            if (v == mBtnRhidukeClear) {
                mBtnRhiduke.setText("");
                    mMemo.setRhiduke("");
                    mMemo.setRjikan("");
                    mBtnRjikan.setText("");
            }
        }
    };


    /**
     * アクティビティ生成処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handlist);

        // 画面の情報
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        UtilEtc.setScreenOrientation(this);

        mHiduke = "";
        mMemoDao = new MemoDao(this);
        mOsiraseDao = new OsiraseDao(this);


        // The date comes only from the launching intent; without KEY_HIDUKE, mHiduke stays "".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
            }
        }

        // Runs after mHiduke is set, since the title is built from it.
        setTitleEx();

        LinearLayout layout = (LinearLayout)findViewById(R.id.main);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mCheck = sharedPreferences.getString("check_key", "N");

        // First build of the list; onResume, which follows onCreate, builds it again.
        setList();


    }

    /**
     * Runs after onCreate and each time the screen returns to the front, so stored changes made
     * elsewhere show up.
     */
    public void onResume() {
        setList();
        super.onResume();
    }

    /**
     * The title gets the formatted date only when mHiduke is non-empty; otherwise it is left
     * unchanged.
     */
    private void setTitleEx() {
        if (! mHiduke.equals("")) {
            setTitle(getString(R.string.app_name) + " " +RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mHiduke, mTmpcal).getTimeInMillis()));
        }

    }

    /**
     *  リスト変更
     */
    public void setList() {
        List<Memo> memoList = new ArrayList<Memo>();
        // Fixed slices of "yyyy-MM-dd": characters 0-4 are the year, 5-7 the month and 8-10 the
        // day.
        int year = Integer.parseInt(mHiduke.substring(0, 4));
        int month = Integer.parseInt(mHiduke.substring(5, 7));
        int day = Integer.parseInt(mHiduke.substring(8, 10));

        String[] params = { mHiduke };
        // Stored memos whose hiduke equals the date string exactly.
        List<Memo> memoLists = mMemoDao.list("hiduke= ?" ,params);

        int dayOfWeek;
        int weekOfMonth;
        int weekOfDayOfWeek;
        int getActualMaximum;
        String ymd = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
        try {
            dayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
            weekOfDayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        }catch (Exception e) {
            // When reading the calendar fields throws, the day is clamped to the last day of the
            // month; MONTH is set zero-based, so month-1. For a 30-day month, day becomes 30 and
            // ymd is rebuilt from it.
            mTmpcal.set(year, month-1, 1);
            getActualMaximum = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
            day = getActualMaximum;
            ymd = UtilString.dateformat(year, month, day);
            mTmpcal.set(year, month-1, day);
            dayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
            weekOfDayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        }

        // Rebuilt from the possibly clamped day so getActualMaximum gives the length of this month
        // for chkCalen.
        mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
        getActualMaximum = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);


        // All notices, sorted by jikanfrom, title and _id, so notice rows appear in that order
        // ahead of plain memos.
        List<Osirase> osiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");

        if (osiraseList != null) {
            for (Osirase osirase : osiraseList) {
                // chkCalen decides from the notice's rules and the date fields computed above
                // whether the notice falls on this day.
                boolean isItem = CalenUtil.chkCalen(osirase, year, month, day, dayOfWeek, weekOfMonth, weekOfDayOfWeek , getActualMaximum);
                if (isItem) {
                    Memo memo = new Memo();
                    memo.setTitle(osirase.getTitle());
                    memo.setContent(osirase.getContent());
                    memo.setIdosirase(osirase.getRowid());
                    memo.setHiduke(mHiduke);
                    // A negative rowid marks a row built from a notice and not stored yet; notice
                    // 7 gives rowid -7. The adapter clears a negative rowid before saving, so a
                    // new memo is inserted.
                    memo.setRowid(osirase.getRowid() * -1L);
                    memo.setIdosirase(osirase.getRowid());
                    memo.setHusen1(osirase.getHusen1());
                    memo.setHusen2(osirase.getHusen2());
                    memo.setHusen3(osirase.getHusen3());
                    memo.setHusen4(osirase.getHusen4());
                    memo.setHusen5(osirase.getHusen5());
                    memo.setHusen6(osirase.getHusen6());
                    // When a stored memo of the date is linked to this notice it replaces the
                    // built row; only the first such memo is used.
                    for (Memo savedMemo : memoLists) {
                        if (savedMemo.getHiduke().equals(mHiduke) && savedMemo.getIdosirase().equals(osirase.getRowid())) {
                            memo = savedMemo;
                            break;
                        }
                    }
                    memoList.add(memo);
                }
            }
        }

        // メモリスト
        // 日付が同一でミラーリングされてないものリスト
        if (memoLists != null) {
            for (Memo memo : memoLists) {
                // Labelled block: break Chk4 skips the add for a memo linked to a listed notice,
                // which was already placed by the loop above.
                Chk4:
                if (memo.getHiduke().equals(ymd)) {
                    if (osiraseList != null) {
                        for (Osirase osirase : osiraseList) {
                            // メモObjに通知オブジェクトＩＤがあるものはループから抜ける
                            if (memo.getIdosirase().equals(osirase.getRowid()) ){
                                break Chk4;

                            }
                        }
                    }
                    memoList.add(memo);
                }
             }
        }

        // A new adapter is built on every call and the click listener is attached again, so
        // earlier adapters are dropped.
        mAdapter = new MemoListAdapter(this, R.layout.handlist_row, memoList);
        listView = (ListView) findViewById(R.id.ListView01);
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));

        listView.setOnItemClickListener(listOnItemClickListener);    // ListView の項目がクリックされた時の処理
        listView.setAdapter(mAdapter);

    }


    /**
     * アクティビティからの結果獲得処理
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other results are ignored here, but onResume rebuilds the list anyway.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            setList();
        }
    }

    /**
     * オプションメニュー作成処理
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * オプションメニュー選択処理
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        // Item ids 0 to 3 are edit content, reminder, share and delete; every path returns true.
        switch (item.getItemId()) {

        case 0:
            // Content dialog: Regist copies the text field into mMemo, saves it and rebuilds the
            // list.
            mDialog = new Dialog(MemoListActivity.this);
            mDialog.setContentView(R.layout.dialogtag);
            mDialog.setTitle(R.string.tagtitle);
            mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
            mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

            mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
            mEditTextTag.setText(mMemo.getContent());

            Button btnDialogRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
            Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

            btnDialogRegist.setOnClickListener(registDialogClickListener);
            btnCancel.setOnClickListener(cancelDialogClickListener);

            mDialog.show();


            return true;
        case 1:
            mDialog = new Dialog(MemoListActivity.this);
            mDialog.setContentView(R.layout.dialogreminder);
            mDialog.setTitle(R.string.reminder);
            mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
            mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

            Button btnRegit = (Button) mDialog.findViewById(R.id.BtnRegist);
            // btnCancel was declared under case 0; all cases of a switch share one scope, so it is
            // assigned here, not declared again.
            btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
            btnRegit.setOnClickListener(registRemainderDialogClickListener);
            btnCancel.setOnClickListener(cancelDialogClickListener);

            mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
            mBtnRhiduke.setOnClickListener(hidukeClickListener);

            mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
            mBtnRhidukeClear.setOnClickListener(clearClickListener);

            mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
            mBtnRjikan.setOnClickListener(jikanClickListener);

            // The time label is set first; setHideuke may then replace it with the current time
            // when no time is stored.
            mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(), mIs24Hours));
            setHideuke();

            mDialog.show();


            return true;
        case 2:

            execMail();

            return true;
        case 3:
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(mMemo.getTitle());
            dialog.setMessage(R.string.deleteMsg);
            dialog.setPositiveButton("OK",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the selected memo and then closes the whole screen instead
                            // of rebuilding the list.
                            mMemoDao.delete(mMemo);
                            finish();
                        }
                    });
            dialog.setNegativeButton("No",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // NOP
                        }
                    });
            dialog.create().show();
            return true;

        }

        return true;
    }

    private void setHideuke() {
        // Shows the memo's reminder date on the date button in the device's date format. An empty
        // time is filled with the current time, so a reminder always has both parts.
        String stime = mMemo.getRhiduke();
        Button btnhiduke = mBtnRhiduke;

        try {
            Calendar calen = UtilString.toCalendar(stime, Calendar.getInstance());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateFormat = DateFormat.getDateFormat(this).format(calen.getTime());
            btnhiduke.setText(dateFormat);
            //　時間が未設定の場合は現在時刻
            if (mMemo.getRjikan().equals("")) {
                Calendar calen1 = Calendar.getInstance();
                int hour = calen1.get(Calendar.HOUR_OF_DAY);
                int minute = calen1.get(Calendar.MINUTE);

                mMemo.setRjikan(UtilString.pad(hour) + ":" + UtilString.pad(minute));
                mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(), mIs24Hours));
            }

        } catch (Exception e) {
            btnhiduke.setText("");
            Log.e("error -- " ,e.toString(), e);
        }

    }

    private void execMail() {
        // A share intent with sbody as its text is sent only when the list has items.
        if (mAdapter.getCount() > 0) {
            // The shared text is only the memo title followed by the platform line separator; the
            // content is not included.
            String sbody = mMemo.getTitle() + System.getProperty("line.separator");

            final Intent intent01 = new Intent(Intent.ACTION_SEND);
            intent01.setType("text/plain");
            intent01.putExtra(Intent.EXTRA_TEXT, sbody);
            // FLAG_ACTIVITY_NEW_TASK starts the chosen sharing app in its own task.
            intent01.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent01);
        }
    }




    /**
     * アクティビティ終了処理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back-key branch changes nothing, so every key event goes to super unchanged.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            switch (event.getAction()) {
            default:
                break;
            }
            break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Callbacks required by DialogCalcImple; both are empty here.
     */
    @Override
    public void backCalc(int type) {
    }

    public void execCalc(String value, String text, int type) {
    }

}
