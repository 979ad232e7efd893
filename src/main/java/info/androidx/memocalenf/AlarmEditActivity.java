package info.androidx.memocalenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * アラーム画面
 *
 */

public class AlarmEditActivity extends Activity implements DialogCalcImple {

    /**
     * Request type that execCalc treats as the month field.
     */
    public static final int NUM_TUKI = 1;
    // ActivityのリクエストＩＤ
    private static final int REQUEST_TEXT = 0;
    private static final int INIVIBRATOR = 30;
 
    private ImageView imageviewIcon;
    private Bitmap mBitmap;
    private Button btnRegist;
    private Button btnDelete;
    private Button btnHidukeFrom;
    private Button btnHidukeTo;
    private Button btnHidukeToClear;
    private Button btnIcon;
    
    private Button mBtnJikana;
    private Button mBtnJikanaClear;
    private Button mBtnJikanb;
    private Button mBtnJikanbClear;
    private Button mBtnJikanc;
    private Button mBtnJikancClear;
    private Button mBtnTuki;
    
    private Button mBtnHusen;
    private Dialog mDialog;
    /**
     * Read from the "time24_key" preference, default true. The same flag goes to
     * UtilString.getHour12 for button labels and to the TimePickerDialog, so labels and picker use
     * one clock style.
     */
    private boolean mIs24Hours ;

    /**
     * Stays false while onCreate calls mRadioWeekkbn.check(), so checkChangeedListener does not
     * vibrate for those calls. It becomes true once loading is done, so later user changes do
     * vibrate.
     */
    private boolean mIsRadioUpdate = false;

    
    private EditText edittextContent;

    private SharedPreferences sharedPreferences;

    /**
     * Null for a new record and set from the KEY_ROWID extra for an existing one. regist_onClick
     * copies it into the saved record, and the delete confirmation uses it to pick the row.
     */
    private Long mrowid;

    private Vibrator vibrator;
    /**
     * Working copy filled in onCreate. Dialogs and clear buttons write dates, times, icon, the
     * husen flags and the month value here; checkbox states are not copied in until regist_onClick
     * reads them at save time.
     */
    private Osirase mOsirase;
    
    private CheckBox mCheckBoxSun;
    private CheckBox mCheckBoxMon;
    private CheckBox mCheckBoxTue;
    private CheckBox mCheckBoxWed;
    private CheckBox mCheckBoxThu;
    private CheckBox mCheckBoxFri;
    private CheckBox mCheckBoxSat;
    
    private RadioGroup mRadioWeekkbn;
    private CheckBox mCheckBoxWeek1;
    private CheckBox mCheckBoxWeek2;
    private CheckBox mCheckBoxWeek3;
    private CheckBox mCheckBoxWeek4;
    private CheckBox mCheckBoxWeek5;
    private CheckBox mCheckBoxWeek6;
    private CheckBox mCheckBoxGetumatu;

    /**
     * Slot i holds the checkbox for day i+1. onCreate fills it from mdayIds, and the loading and
     * saving code both rely on that offset of one.
     */
    private CheckBox[] mCheckBoxDays = new CheckBox[31];
    
    private CheckBox mCheckBoxAlarma;
    private CheckBox mCheckBoxAlarmb;
    private CheckBox mCheckBoxAlarmc;

    
    /**
     * Thirty-one view ids in order, so position i is day number i+1. Its length drives the binding
     * loop in onCreate and the days string built in regist_onClick.
     */
    public static final Integer[] mdayIds = {
        R.id.CheckBox1
        ,R.id.CheckBox2
        ,R.id.CheckBox3
        ,R.id.CheckBox4
        ,R.id.CheckBox5
        ,R.id.CheckBox6
        ,R.id.CheckBox7
        ,R.id.CheckBox8
        ,R.id.CheckBox9
        ,R.id.CheckBox10
        ,R.id.CheckBox11
        ,R.id.CheckBox12
        ,R.id.CheckBox13
        ,R.id.CheckBox14
        ,R.id.CheckBox15
        ,R.id.CheckBox16
        ,R.id.CheckBox17
        ,R.id.CheckBox18
        ,R.id.CheckBox19
        ,R.id.CheckBox20
        ,R.id.CheckBox21
        ,R.id.CheckBox22
        ,R.id.CheckBox23
        ,R.id.CheckBox24
        ,R.id.CheckBox25
        ,R.id.CheckBox26
        ,R.id.CheckBox27
        ,R.id.CheckBox28
        ,R.id.CheckBox29
        ,R.id.CheckBox30
        ,R.id.CheckBox31




    };
    
    // Bitmap読み込みの際のオプション
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    // 画面のディスプレイ
    private static Display mDisplay;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Keeps the soft keyboard hidden when the screen opens, even though the form contains an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        setContentView(R.layout.alarm);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        WindowManager wm= getWindowManager();
        mDisplay= wm.getDefaultDisplay();


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; changing the preference while this screen is open has no effect until it
        // is created again.
        mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

        
        mrowid = null;
        final OsiraseDao dbDao = new OsiraseDao(this);
        
        // Set before any radio state is applied so the initial check() calls below stay silent.
        mIsRadioUpdate = false;
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout01);

        RelativeLayout rel = (RelativeLayout) findViewById(R.id.layouttitle);
        // Title colours come from static FuncApp fields rather than from the layout.
        rel.setBackgroundColor(FuncApp.mBuyMainBackColor);
        TextView txt = (TextView) findViewById(R.id.title);
        txt.setTextColor(FuncApp.mTodayTitle_FontColor);

        
        // 登録ボタン
        btnRegist = (Button) findViewById(R.id.BtnRegist);
        btnRegist.setOnClickListener(registClickListener);
        
        // 削除ボタン
        btnDelete = (Button) findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(deleteClickListener);

        // 日付：開始
        btnHidukeFrom = (Button) findViewById(R.id.BtnHidukeFrom);
        btnHidukeFrom.setOnClickListener(hidukeClickListener);

        // 日付：終了
        btnHidukeTo = (Button) findViewById(R.id.BtnHidukeTo);
        btnHidukeTo.setOnClickListener(hidukeClickListener);
        
        // 日付：クリア
        btnHidukeToClear = (Button) findViewById(R.id.BtnHidukeToClear);
        btnHidukeToClear.setOnClickListener(clearClickListener);
        
        // 時間：通知
        mBtnJikana = (Button) findViewById(R.id.BtnJikana);
        mBtnJikana.setOnClickListener(jikanClickListener);

        // 時間：通知：クリア
        mBtnJikanaClear = (Button) findViewById(R.id.BtnJikanaClear);
        mBtnJikanaClear.setOnClickListener(clearClickListener);

        // 時間：通知ｂ
        mBtnJikanb = (Button) findViewById(R.id.BtnJikanb);
        mBtnJikanb.setOnClickListener(jikanClickListener);

        // 時間：通知：クリア
        mBtnJikanbClear = (Button) findViewById(R.id.BtnJikanbClear);
        mBtnJikanbClear.setOnClickListener(clearClickListener);

        // 時間：通知：ｃ
        mBtnJikanc = (Button) findViewById(R.id.BtnJikanc);
        mBtnJikanc.setOnClickListener(jikanClickListener);

        // 時間：通知：クリア：ｃ
        mBtnJikancClear = (Button) findViewById(R.id.BtnJikancClear);
        mBtnJikancClear.setOnClickListener(clearClickListener);

        // 月
        mBtnTuki = (Button) findViewById(R.id.BtnTuki);
        mBtnTuki.setOnClickListener(numberClickListener);
        
        // 内容
        edittextContent = (EditText) findViewById(R.id.EditTextContent);

        // 付箋
        mBtnHusen = (Button) findViewById(R.id.BtnHusen);
        mBtnHusen.setOnClickListener(husenClickListener);
        mCheckBoxSun = (CheckBox)findViewById(R.id.CheckBoxSun);
        mCheckBoxSun.setOnClickListener(checkClickListener);
        mCheckBoxMon = (CheckBox)findViewById(R.id.CheckBoxMon);
        mCheckBoxMon.setOnClickListener(checkClickListener);
        mCheckBoxTue = (CheckBox)findViewById(R.id.CheckBoxTue);
        mCheckBoxTue.setOnClickListener(checkClickListener);
        mCheckBoxWed = (CheckBox)findViewById(R.id.CheckBoxWed);
        mCheckBoxWed.setOnClickListener(checkClickListener);
        mCheckBoxThu = (CheckBox)findViewById(R.id.CheckBoxThu);
        mCheckBoxThu.setOnClickListener(checkClickListener);
        mCheckBoxFri = (CheckBox)findViewById(R.id.CheckBoxFri);
        mCheckBoxFri.setOnClickListener(checkClickListener);
        mCheckBoxSat = (CheckBox)findViewById(R.id.CheckBoxSat);
        mCheckBoxSat.setOnClickListener(checkClickListener);

        mRadioWeekkbn = (RadioGroup)findViewById(R.id.radioWeekkbn);
        mRadioWeekkbn.setOnCheckedChangeListener(checkChangeedListener);
        mCheckBoxWeek1 = (CheckBox)findViewById(R.id.CheckBoxWeek1);
        mCheckBoxWeek1.setOnClickListener(checkClickListener);
        mCheckBoxWeek2 = (CheckBox)findViewById(R.id.CheckBoxWeek2);
        mCheckBoxWeek2.setOnClickListener(checkClickListener);
        mCheckBoxWeek3 = (CheckBox)findViewById(R.id.CheckBoxWeek3);
        mCheckBoxWeek3.setOnClickListener(checkClickListener);
        mCheckBoxWeek4 = (CheckBox)findViewById(R.id.CheckBoxWeek4);
        mCheckBoxWeek4.setOnClickListener(checkClickListener);
        mCheckBoxWeek5 = (CheckBox)findViewById(R.id.CheckBoxWeek5);
        mCheckBoxWeek5.setOnClickListener(checkClickListener);
        mCheckBoxWeek6 = (CheckBox)findViewById(R.id.CheckBoxWeek6);
        mCheckBoxWeek6.setOnClickListener(checkClickListener);
        mCheckBoxGetumatu = (CheckBox)findViewById(R.id.CheckBoxGetumatu);
        mCheckBoxGetumatu.setOnClickListener(checkClickListener);
        
        mCheckBoxAlarma = (CheckBox)findViewById(R.id.CheckBoxAlarma);
        mCheckBoxAlarma.setOnClickListener(checkClickListener);
        mCheckBoxAlarmb = (CheckBox)findViewById(R.id.CheckBoxAlarmb);
        mCheckBoxAlarmb.setOnClickListener(checkClickListener);
        mCheckBoxAlarmc = (CheckBox)findViewById(R.id.CheckBoxAlarmc);
        mCheckBoxAlarmc.setOnClickListener(checkClickListener);

  
        // Binds, wires and unchecks every day box first, so that when a record is loaded only the
        // days listed in its days string end up checked.
        for (int i=0;  i < mdayIds.length;  i++) {
            mCheckBoxDays[i] = (CheckBox)findViewById(mdayIds[i]);
            mCheckBoxDays[i].setOnClickListener(checkClickListener);
            mCheckBoxDays[i].setChecked(false);
        }
        
        
        Bundle bundle = getIntent().getExtras();
        
        // Edit mode only when a KEY_ROWID extra is present. Otherwise the else branch builds a new
        // record, and the delete button stays disabled because there is no row to remove.
        if (bundle != null && bundle.get("KEY_ROWID") != null) {
            mrowid = bundle.getLong("KEY_ROWID");
            btnDelete.setEnabled(true);
            
            // The loaded fields are used directly with equals() below, so each string field of the
            // record is expected to be non-null.
            mOsirase = dbDao.load(mrowid);
            
            edittextContent.setText(mOsirase.getContent());
            // Stored times are "HH:mm" text; getHour12 turns them into labels in the style chosen
            // by mIs24Hours.
            mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(),mIs24Hours ));
            mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(),mIs24Hours ));
            mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(),mIs24Hours ));
            
            // Only the exact value "Y" checks a box; any other stored value, including the empty
            // string written by regist_onClick, leaves it unchecked.
            if (mOsirase.getSun().equals("Y")) {
                mCheckBoxSun.setChecked(true);
            } else {
                mCheckBoxSun.setChecked(false);
            }
            if (mOsirase.getMon().equals("Y")) {
                mCheckBoxMon.setChecked(true);
            } else {
                mCheckBoxMon.setChecked(false);
            }
            if (mOsirase.getTue().equals("Y")) {
                mCheckBoxTue.setChecked(true);
            } else {
                mCheckBoxTue.setChecked(false);
            }
            if (mOsirase.getWed().equals("Y")) {
                mCheckBoxWed.setChecked(true);
            } else {
                mCheckBoxWed.setChecked(false);
            }
            if (mOsirase.getThu().equals("Y")) {
                mCheckBoxThu.setChecked(true);
            } else {
                mCheckBoxThu.setChecked(false);
            }
            if (mOsirase.getFri().equals("Y")) {
                mCheckBoxFri.setChecked(true);
            } else {
                mCheckBoxFri.setChecked(false);
            }
            if (mOsirase.getSat().equals("Y")) {
                mCheckBoxSat.setChecked(true);
            } else {
                mCheckBoxSat.setChecked(false);
            }
            
            if (mOsirase.getAlarma().equals("Y")) {
                mCheckBoxAlarma.setChecked(true);
            } else {
                mCheckBoxAlarma.setChecked(false);
            }
            
            if (mOsirase.getAlarmb().equals("Y")) {
                mCheckBoxAlarmb.setChecked(true);
            } else {
                mCheckBoxAlarmb.setChecked(false);
            }

            if (mOsirase.getAlarmc().equals("Y")) {
                mCheckBoxAlarmc.setChecked(true);
            } else {
                mCheckBoxAlarmc.setChecked(false);
            }
            
            
            if (mOsirase.getGetumatu().equals("Y")) {
                mCheckBoxGetumatu.setChecked(true);
            } else {
                mCheckBoxGetumatu.setChecked(false);
            }
            
            // "Y" or an empty value selects the first radio button and anything else selects the
            // second, so older rows with no value behave as the first choice. regist_onClick
            // writes "Y" or "N" back.
            if (mOsirase.getWeekkbn().equals("Y")
                    || mOsirase.getWeekkbn().equals("")) {
                mRadioWeekkbn.check(R.id.radioWeekkbn1);
            } else {
                mRadioWeekkbn.check(R.id.radioWeekkbn2);
            }

            if (mOsirase.getWeek1().equals("Y")) {
                mCheckBoxWeek1.setChecked(true);
            } else {
                mCheckBoxWeek1.setChecked(false);
            }
            if (mOsirase.getWeek2().equals("Y")) {
                mCheckBoxWeek2.setChecked(true);
            } else {
                mCheckBoxWeek2.setChecked(false);
            }
            if (mOsirase.getWeek3().equals("Y")) {
                mCheckBoxWeek3.setChecked(true);
            } else {
                mCheckBoxWeek3.setChecked(false);
            }
            if (mOsirase.getWeek4().equals("Y")) {
                mCheckBoxWeek4.setChecked(true);
            } else {
                mCheckBoxWeek4.setChecked(false);
            }
            if (mOsirase.getWeek5().equals("Y")) {
                mCheckBoxWeek5.setChecked(true);
            } else {
                mCheckBoxWeek5.setChecked(false);
            }
            if (mOsirase.getWeek6().equals("Y")) {
                mCheckBoxWeek6.setChecked(true);
            } else {
                mCheckBoxWeek6.setChecked(false);
            }
            // Days are stored as day numbers joined by "@". For example "1@15@31" checks slots 0,
            // 14 and 30. Pieces that fail UtilString.checkNum are skipped.
            String[] days = mOsirase.getDays().split("@");
            int after_int = 0;
            
            for (int i = 0; i < days.length; i++) {
                after_int = 0;
                if (UtilString.checkNum(days[i])) {
                    after_int = Integer.valueOf(days[i]).intValue();
                    mCheckBoxDays[after_int -1].setChecked(true);
                }
            }

            // A missing icon index becomes "0", and an index at or past the end of
            // SelectGallaryAdapter.mThumbIds is also reset to "0". A later lookup with the stored
            // index then stays within that array.
            if (mOsirase.getIcon() == null
                    || mOsirase.getIcon().equals("")) {
                mOsirase.setIcon(String.valueOf(0));
            }
            if (SelectGallaryAdapter.mThumbIds.length <= Integer
                    .valueOf(mOsirase.getIcon())) {
                mOsirase.setIcon(String.valueOf(0));
            }
                      
            // The month value is shown exactly as stored; an empty value leaves the button blank,
            // which execCalc also uses for "no month".
            if (mOsirase.getTuki().equals("")) {
                mBtnTuki.setText("");
            } else {
                mBtnTuki.setText(mOsirase.getTuki());
            }
        } else {
            // New record: there is no row yet, so delete is disabled.
            btnDelete.setEnabled(false);
            
            mOsirase = new Osirase();
            
            // The start date comes from the KEY_HIDUKEFROM extra when the caller passes one,
            // otherwise from today formatted as yyyy-MM-dd, the same format the date picker
            // writes.
            Calendar wkcal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            
            // KEY_HIDUKEFROM　データが入っている場合
            if (bundle != null && bundle.get("KEY_HIDUKEFROM") != null) {
                mOsirase.setHidukeFrom(bundle.getString("KEY_HIDUKEFROM"));
            } else {
                mOsirase.setHidukeFrom(sdf.format(wkcal.getTime()));
            }

            // New records default to all seven weekdays, all six week boxes and the first radio
            // choice. The day-of-month boxes stay unchecked from the binding loop.
            mBtnJikana.setText("");
            mCheckBoxSun.setChecked(true);
            mCheckBoxMon.setChecked(true);
            mCheckBoxTue.setChecked(true);
            mCheckBoxWed.setChecked(true);
            mCheckBoxThu.setChecked(true);
            mCheckBoxFri.setChecked(true);
            mCheckBoxSat.setChecked(true);
            
            mRadioWeekkbn.check(R.id.radioWeekkbn1);
            mCheckBoxWeek1.setChecked(true);
            mCheckBoxWeek2.setChecked(true);
            mCheckBoxWeek3.setChecked(true);
            mCheckBoxWeek4.setChecked(true);
            mCheckBoxWeek5.setChecked(true);
            mCheckBoxWeek6.setChecked(true);
            
            mOsirase.setIcon(String.valueOf(0));
        }

        // From here on a radio change comes from the user, so checkChangeedListener vibrates.
        mIsRadioUpdate = true;


        // 日付ボタンをセットする
        setHideuke("From");
        setHideuke("To");

        // 付箋をセットする
        setHusen();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // リクエストＩＤが同じか
        if (requestCode == REQUEST_TEXT) {
            // 戻り値はＯＫか
            if (resultCode == RESULT_OK) {

                // Handles the result of SelectGallaryActivity, started with REQUEST_TEXT by
                // iconClickListener. The chosen POSITION is stored in mOsirase before decoding. If
                // decoding or display throws, the new index is kept and the error is only logged.
                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    // 選択されたアイコンを設定
                    try {
                        mOsirase.setIcon(String.valueOf(bundle.getInt("POSITION")));
                        
                        mBitmap = BitmapFactory.decodeResource(this.getResources(),
                                SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);

                        imageviewIcon.setImageBitmap(mBitmap);
                    } catch (Exception e) {
                        Log.e("error -- ", e.toString(), e);
                        
                    }

                }
            }
        }
    }

    // チェックボックスクリック
    private View.OnClickListener checkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Checkbox clicks only give feedback; the checked states are read later in
            // regist_onClick.
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);        
        }
    };

    // ラジオボタン変更
    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group,int checkedId) {
            // Skips the vibration for the check() calls made while onCreate applies the initial
            // state.
            if ( mIsRadioUpdate) {
                UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);        
            }

        }
    };

    // 月ボタンクリック
    private View.OnClickListener numberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
            // Opens the number dialog with the current month text and the NUM_TUKI type. The
            // result comes back through execCalc, which this activity implements as
            // DialogCalcImple.
            DialogCalc dialog = new DialogCalc(AlarmEditActivity.this, mBtnTuki.getText().toString(), NUM_TUKI);
            dialog.setEmpty(true);
            dialog.show();
        }
    };

    // アイコンボタンクリック
    private View.OnClickListener iconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(AlarmEditActivity.this, SelectGallaryActivity.class);

            // REQUEST_TEXT is the code onActivityResult checks before reading the chosen position.
            startActivityForResult(intent, REQUEST_TEXT);
        }
    };

    // 付箋ボタンクリック
    private View.OnClickListener husenClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {            
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

           // Kept in a field so husenSelectDialogClickListener can dismiss the same dialog after a
           // pick.
           mDialog = new Dialog(AlarmEditActivity.this);
           mDialog.setContentView(R.layout.selectgallary);
           mDialog.setTitle(getText(R.string.sticky));
            
            GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);
            gridview.setOnItemClickListener(husenSelectDialogClickListener);

            // Grid positions line up with the indices of SelectHusenAdapter.mThumbIds, which
            // setHusen(int) uses both to set the flags and to pick the background.
            gridview.setAdapter(new SelectHusenAdapter(AlarmEditActivity.this));
            mDialog.show();
        }
    };
    
    // 選択ダイアログ内の付箋をクリックした
    private AdapterView.OnItemClickListener husenSelectDialogClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View iv, int position,
                long id) {
            
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

            // Updates the six flags and the button background before the dialog closes.
            setHusen(position);
            mDialog.dismiss();
        }
    };

    // クリアボタンクリック
    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {            
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

            // Each clear button empties both the label and the stored value. jikanClickListener
            // treats an empty time as unset and opens its picker at the current time.
            if (v == mBtnJikanaClear) {
                // 通知時間
                mBtnJikana.setText("");
                mOsirase.setJikana("");
            }

            if (v == mBtnJikanbClear) {
                // 通知時間２
                mBtnJikanb.setText("");
                mOsirase.setJikanb("");
            }

            if (v == mBtnJikancClear) {
                // 通知時間３
                mBtnJikanc.setText("");
                mOsirase.setJikanc("");
            }

            // Only the end date can be cleared. The start date is refilled with today by
            // setHideuke whenever it is empty.
            if (v == btnHidukeToClear) {
                // 最終日
                btnHidukeTo.setText("");
                mOsirase.setHidukeTo("");
            }


        }
    };
    
    // 時間ボタンクリック（時分の設定）
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {            
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

            // The picker starts at the current time and switches to the stored time when that time
            // splits on ":" into exactly two parts. For example "07:05" opens at hour 7, minute 5.
            int thour = 0, tminute = 0;
            
            // Final so the time-set callback below can tell which of the three buttons opened the
            // picker.
            final View seleView = v;
                        
            Calendar wkcal = Calendar.getInstance();
            thour = wkcal.get(Calendar.HOUR_OF_DAY);
            tminute = wkcal.get(Calendar.MINUTE);
            
            // 時間の設定があるか判定
            String wkDate = "";
            if (v == mBtnJikana) {
                //alarm
                wkDate = mOsirase.getJikana();
            }
            
            if (v == mBtnJikanb) {
                //alarmb
                wkDate = mOsirase.getJikanb();
            }

            if (v == mBtnJikanc) {
                //alarmc
                wkDate = mOsirase.getJikanc();
            }

            if (!wkDate.equals("")) {
                String[] str = wkDate.split(":");
                if (str.length == 2) {
                    thour = Integer.valueOf(str[0]);
                    tminute = Integer.valueOf(str[1]);
                }
            }

            // The stored value is always built from the 24-hour hourOfDay and minute through
            // UtilString.pad, joined by ":". Only the button label follows mIs24Hours. For example
            // 19:05 is stored from 19 and 5 even in 12-hour mode.
            TimePickerDialog.OnTimeSetListener vTimeListener = new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // セット
                    StringBuilder dbDate;

                    if (seleView == mBtnJikana) {
                        // alarm
                        dbDate = new StringBuilder().append(UtilString.pad(hourOfDay))
                                .append(":").append(UtilString.pad(minute));
                        mOsirase.setJikana(dbDate.toString());
                        mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(),mIs24Hours));
                    }

                    if (seleView == mBtnJikanb) {
                        // alarmb
                        dbDate = new StringBuilder().append(UtilString.pad(hourOfDay))
                        .append(":").append(UtilString.pad(minute));
                        mOsirase.setJikanb(dbDate.toString());
                        mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(),mIs24Hours));
                    }

                    if (seleView == mBtnJikanc) {
                        // alarmc
                        dbDate = new StringBuilder().append(UtilString.pad(hourOfDay))
                        .append(":").append(UtilString.pad(minute));
                        mOsirase.setJikanc(dbDate.toString());
                        mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(),mIs24Hours));
                    }
                }
            };
            
            // Activity の Contextを指定しつつ、テーマを指定してTimePickerDialogダイアログを生成する
            TimePickerDialog vTimePickerDialog = new TimePickerDialog(new ContextThemeWrapper(AlarmEditActivity.this, android.R.style.Theme_Material_Light_Dialog), vTimeListener,
                    thour, tminute, mIs24Hours);

            vTimePickerDialog.show();
        }
    };

    // 日付ボタンクリック
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 日付
                       
            int tyear = 0, tmonth = 0, tday = 0;
            
            final View seleView = v;

            // Opens at the stored date for the tapped button. UtilString.toCalendar may throw,
            // which is logged, or return null.
            Calendar wkcal = Calendar.getInstance();
            try {
                if (v == btnHidukeFrom) {
                    wkcal = UtilString.toCalendar(mOsirase.getHidukeFrom(), wkcal);
                } else {
                    wkcal = UtilString.toCalendar(mOsirase.getHidukeTo(), wkcal);
                }
                                
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            
            // When the date cannot be used, it falls back to today. For the end button it first
            // tries the start date, so an empty end date opens the picker at the start date.
            if (wkcal == null) {
                wkcal = Calendar.getInstance();
                if (v != btnHidukeFrom) {
                    try {
                        wkcal = UtilString.toCalendar(mOsirase.getHidukeFrom(), wkcal);
                                        
                    } catch (Exception e) {
                        Log.e("error -- ", e.toString(), e);
                    }
                    
                    if (wkcal == null) {
                        wkcal = Calendar.getInstance();                        
                    }
                }
            }
            
            // Calendar.MONTH is 0-based, as DatePickerDialog expects, so it is passed unchanged.
            // The listener adds 1 when it formats the month.
            tyear = wkcal.get(Calendar.YEAR);
            tmonth = wkcal.get(Calendar.MONTH);
            tday = wkcal.get(Calendar.DATE);

            DatePickerDialog.OnDateSetListener vListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {
                    String dbDate;
                    
                    StringBuilder sb = new StringBuilder();

                    // Pads by putting zeros in front and keeping the last N characters. For year
                    // 2024, "00002024" becomes "2024"; month index 2 gives "003", which becomes
                    // "03"; day 7 gives "007", which becomes "07". The result is "2024-03-07".
                    String pad4 = "0000" + String.valueOf(year);
                    int mstart = pad4.length() - 4;
                    int mend = pad4.length();
                    pad4 = pad4.substring(mstart, mend);
                    sb.append(pad4);
                    sb.append("-");
                    
                    String pad2 = "00" + String.valueOf(monthOfYear + 1);
                    mstart = pad2.length() - 2;
                    mend = pad2.length();
                    pad2 = pad2.substring(mstart, mend);

                    
                    sb.append(pad2);
                    sb.append("-");

                    pad2 = "00" + String.valueOf(dayOfMonth);
                    mstart = pad2.length() - 2;
                    mend = pad2.length();
                    pad2 = pad2.substring(mstart, mend);

                    sb.append(pad2);

                    dbDate = sb.toString();

                    // The stored text is updated first, then setHideuke reformats it into the
                    // button label.
                    if (seleView == btnHidukeFrom) {
                        mOsirase.setHidukeFrom(dbDate);
                        setHideuke("From");                        
                    } else {
                        mOsirase.setHidukeTo(dbDate);
                        setHideuke("To");                        
                    }
                }
            };
            
            DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(AlarmEditActivity.this, android.R.style.Theme_Material_Light_Dialog), vListener,
                    tyear, tmonth, tday);
            
            dialog.onCreatePanelView(tyear);
            dialog.onCreatePanelView(tmonth);
            dialog.onCreatePanelView(tday);
            dialog.show();

        }
    };

    // 登録ボタンクリック
    private View.OnClickListener registClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {            
            // Feedback first, then the whole save runs in regist_onClick, which also closes the
            // screen.
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

            regist_onClick(v); 
        }
    };

    // 削除ボタンクリック
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {            
            UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);

            // Nothing is deleted until the user confirms in this dialog.
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(
                    AlarmEditActivity.this);
            alertDlg.setTitle(R.string.app_name);
            alertDlg.setMessage(R.string.deleteMsg);
            alertDlg.setPositiveButton("OK",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // Only the row id is set on a fresh Osirase for the delete call. The
                            // screen returns RESULT_OK with an empty intent and does not call
                            // setAlarm.
                            Osirase osirase = new Osirase();
                            osirase.setRowid(mrowid);
                            OsiraseDao dbDao = new OsiraseDao(getApplicationContext());
                            dbDao.delete(osirase);

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);

                            finish();
                        }

                    }

            );

            // "No" leaves the record and the form as they are; the dialog simply closes.
            alertDlg.setNegativeButton("No",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                        int which) {
                    // 処理なし
                }

            });

            alertDlg.create().show();

        }
    };

    // 付箋セット
    private void setHusen() {

        // Scans the six flags in order, so the highest "Y" wins. For example flags 2 and 5 both
        // set give 5, and none set gives 0, the "none" entry used in setHusen(int).
        int mHusenId = 0;

        if (mOsirase.getHusen1().equals("Y"))
            mHusenId = 1;
        if (mOsirase.getHusen2().equals("Y"))
            mHusenId = 2;
        if (mOsirase.getHusen3().equals("Y"))
            mHusenId = 3;
        if (mOsirase.getHusen4().equals("Y"))
            mHusenId = 4;
        if (mOsirase.getHusen5().equals("Y"))
            mHusenId = 5;
        if (mOsirase.getHusen6().equals("Y"))
            mHusenId = 6;
        mBtnHusen.setBackgroundResource(SelectHusenAdapter.mThumbIds[mHusenId]);

    }

    // 付箋セット
    private void setHusen(int position) {

        // Resets all six flags to "N" and then sets the one matching the grid position, so at most
        // one flag is "Y". Position 0 leaves them all "N".
        mOsirase.setHusen1("N");
        mOsirase.setHusen2("N");
        mOsirase.setHusen3("N");
        mOsirase.setHusen4("N");
        mOsirase.setHusen5("N");
        mOsirase.setHusen6("N");
        
        switch (position) {
        case 0:
            // 無し処理不要
            break;
        case 1:
            mOsirase.setHusen1("Y");
            break;
        case 2:
            mOsirase.setHusen2("Y");
            break;
        case 3:
            mOsirase.setHusen3("Y");
            break;
        case 4:
            mOsirase.setHusen4("Y");
            break;
        case 5:
            mOsirase.setHusen5("Y");
            break;
        case 6:
            mOsirase.setHusen6("Y");
            break;
        }
        
        // The same position indexes the thumbnail array, so the background matches the grid cell
        // that was tapped.
        mBtnHusen.setBackgroundResource(SelectHusenAdapter.mThumbIds[position]);

    }

    // 日付セット 
    private void setHideuke(String pHidukeType) {
        
        String todoHiduke;
        Button wkBtn;
        
        // "From" selects the start date and button; any other value selects the end date.
        if (pHidukeType.equals("From")) {
            todoHiduke = mOsirase.getHidukeFrom();
            wkBtn = btnHidukeFrom;
        } else {
            todoHiduke = mOsirase.getHidukeTo();
            wkBtn = btnHidukeTo;
        }

        try {

            Calendar cal;

            // データ設定（空の場合）
            if (todoHiduke.equals("")) {

                Calendar wkcal = Calendar.getInstance();
                
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                
                if (pHidukeType.equals("From")) {
                    mOsirase.setHidukeFrom(sdf.format(wkcal.getTime()));
                    todoHiduke = mOsirase.getHidukeFrom();
                }
                
            }

            // データセット
            cal = Calendar.getInstance();
            // When toCalendar returns null the label is left unchanged. When it throws, the catch
            // below clears the label.
            cal = UtilString.toCalendar(todoHiduke, cal);
            SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");

            // 日付フォーマット取得
            DateFormat df = android.text.format.DateFormat.getDateFormat(this);

            if (cal != null) {
                wkBtn.setText(df.format(cal.getTime()));
            }

        } catch (Exception e) {
            // Any failure blanks the label and is logged; the stored value in mOsirase is left as
            // it was.
            wkBtn.setText("");
            Log.e("error -- ", e.toString(), e);
        }
    }

    // 登録処理
    private void regist_onClick(View v) {
        // A fresh record is assembled from mOsirase and the widgets; mrowid stays null for a new
        // record.
        Osirase osirase = new Osirase();
        
        OsiraseDao dbDao = new OsiraseDao(getApplicationContext());

        osirase.setRowid(mrowid);
        osirase.setContent(edittextContent.getText().toString());

        // Both dates pass through UtilString.dateformat before they are stored.
        osirase.setHidukeFrom(UtilString.dateformat(mOsirase.getHidukeFrom()));
        osirase.setHidukeTo(UtilString.dateformat(mOsirase.getHidukeTo()));
        
        // There are no controls for JikanFrom or JikanTo on this screen, so whatever values were
        // loaded are carried over unchanged.
        osirase.setJikanFrom(mOsirase.getJikanFrom());
        osirase.setJikanTo(mOsirase.getJikanTo());
        osirase.setJikana(mOsirase.getJikana());
        osirase.setJikanb(mOsirase.getJikanb());
        osirase.setJikanc(mOsirase.getJikanc());

        osirase.setIcon(mOsirase.getIcon());
        osirase.setTuki(mOsirase.getTuki());
        
        osirase.setHusen1(mOsirase.getHusen1());
        osirase.setHusen2(mOsirase.getHusen2());
        osirase.setHusen3(mOsirase.getHusen3());
        osirase.setHusen4(mOsirase.getHusen4());
        osirase.setHusen5(mOsirase.getHusen5());
        osirase.setHusen6(mOsirase.getHusen6());

        // Checked boxes are saved as "Y" and unchecked ones as the empty string; loading tests
        // only for "Y".
        if (mCheckBoxSun.isChecked()) {
            osirase.setSun("Y");
        } else {
            osirase.setSun("");
        }
        
        if (mCheckBoxMon.isChecked()) {
            osirase.setMon("Y");
        } else {
            osirase.setMon("");
        }

        if (mCheckBoxTue.isChecked()) {
            osirase.setTue("Y");
        } else {
            osirase.setTue("");
        }

        if (mCheckBoxWed.isChecked()) {
            osirase.setWed("Y");
        } else {
            osirase.setWed("");
        }

        if (mCheckBoxThu.isChecked()) {
            osirase.setThu("Y");
        } else {
            osirase.setThu("");
        }

        if (mCheckBoxFri.isChecked()) {
            osirase.setFri("Y");
        } else {
            osirase.setFri("");
        }
        
        if (mCheckBoxSat.isChecked()) {
            osirase.setSat("Y");
        } else {
            osirase.setSat("");
        }
        
        if (mCheckBoxAlarma.isChecked()) {
            osirase.setAlarma("Y");
        } else {
            osirase.setAlarma("");
        }

        if (mCheckBoxAlarmb.isChecked()) {
            osirase.setAlarmb("Y");
        } else {
            osirase.setAlarmb("");
        }

        if (mCheckBoxAlarmc.isChecked()) {
            osirase.setAlarmc("Y");
        } else {
            osirase.setAlarmc("");
        }

        if (mCheckBoxGetumatu.isChecked()) {
            osirase.setGetumatu("Y");
        } else {
            osirase.setGetumatu("");
        }

        // The first radio button saves "Y", the second saves "N", and no selection also saves "Y".
        int wkId = mRadioWeekkbn.getCheckedRadioButtonId();
        
        if (wkId == R.id.radioWeekkbn1) {
            osirase.setWeekkbn("Y");
        } else if (wkId == R.id.radioWeekkbn2) {
            osirase.setWeekkbn("N");
        } else {
            osirase.setWeekkbn("Y");
        }

        if (mCheckBoxWeek1.isChecked()) {
            osirase.setWeek1("Y");
        } else {
            osirase.setWeek1("");
        }

        if (mCheckBoxWeek2.isChecked()) {
            osirase.setWeek2("Y");
        } else {
            osirase.setWeek2("");
        }

        if (mCheckBoxWeek3.isChecked()) {
            osirase.setWeek3("Y");
        } else {
            osirase.setWeek3("");
        }

        if (mCheckBoxWeek4.isChecked()) {
            osirase.setWeek4("Y");
        } else {
            osirase.setWeek4("");
        }

        if (mCheckBoxWeek5.isChecked()) {
            osirase.setWeek5("Y");
        } else {
            osirase.setWeek5("");
        }

        if (mCheckBoxWeek6.isChecked()) {
            osirase.setWeek6("Y");
        } else {
            osirase.setWeek6("");
        }
        
        // The joined text is empty only when all seven weekdays are unchecked; in that case all
        // seven are saved as "Y", so a record never has no weekday.
        String wkstr = osirase.getSun() + osirase.getMon() + osirase.getTue() + osirase.getWed() + osirase.getThu() 
                + osirase.getFri() + osirase.getSat();
        
        if (wkstr.equals("")) {
            osirase.setSun("Y");
            osirase.setMon("Y");
            osirase.setTue("Y");
            osirase.setWed("Y");
            osirase.setThu("Y");
            osirase.setFri("Y");
            osirase.setSat("Y");
        }

        // The same rule applies to the six week boxes: if none is checked, all are saved as "Y".
        wkstr = osirase.getWeek1() + osirase.getWeek2() + osirase.getWeek3() + osirase.getWeek4() + osirase.getWeek5() 
                + osirase.getWeek6();
        if (wkstr.equals("")) {
            osirase.setWeek1("Y");
            osirase.setWeek2("Y");
            osirase.setWeek3("Y");
            osirase.setWeek4("Y");
            osirase.setWeek5("Y");
            osirase.setWeek6("Y");
        }
        
        // Rebuilds the days string in ascending order with "@" between numbers. For example boxes
        // 1, 15 and 31 checked give "1@15@31", the format onCreate parses.
        osirase.setDays("");
        for (int i=0; i < mdayIds.length; i++) {
            if (mCheckBoxDays[i].isChecked()) {
                if (!osirase.getDays().equals("")) {
                    osirase.setDays(osirase.getDays() + "@");
                }
                osirase.setDays(osirase.getDays() + String.valueOf(i+1));
            }
        }
        
        // The returned record supplies the row id sent back to the caller, which matters for a new
        // record that had none.
        Osirase dbOsirase = dbDao.save(osirase);

        Toast.makeText(getApplicationContext(), R.string.savemessage, Toast.LENGTH_SHORT).show();
        // Runs after the save, so the scheduled broadcast fires after the new data is stored.
        setAlarm();        

        Intent intent = new Intent();
        // The row id is sent back as a String, while the incoming KEY_ROWID extra is read with
        // getLong.
        intent.putExtra("KEY_ROWID", String.valueOf(dbOsirase.getRowid()));
        setResult(RESULT_OK, intent);
        finish();

    }
    
    
    /**
     * FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, and cancel() drops any
     * alarm already set with it. Then one exact RTC_WAKEUP alarm is set 55 seconds from now;
     * setExactAndAllowWhileIdle lets it fire even while the device is idle.
     */
    public void setAlarm() {

        // Every call builds the same intent (same receiver, type "0", request code 0), so only one
        // such pending alarm exists at a time.
        Intent intent = new Intent(this, TodoReceiver.class);
        
        intent.setType("0");
        
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,intent, 
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mAlarmManager.cancel(contentIntent);
        
        Calendar wkCal = Calendar.getInstance();

        wkCal.setTimeInMillis(System.currentTimeMillis());
        // For example, a save at 10:00:00 schedules the broadcast for 10:00:55.
        wkCal.add(Calendar.SECOND,55);
        
        mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                wkCal.getTimeInMillis(), contentIntent);

    }
    
    
    @Override
    public void backCalc(int type) {
        
    }

    @Override
    public void execCalc(String result, String text, int type) {
        // Only the month field is handled; other types are ignored.
        if (type == NUM_TUKI) {
            // Pads the result to two characters by keeping the last two. "3" becomes "03", "12"
            // stays "12", and "123" becomes "23". An empty result or "0" becomes "00", which is
            // stored as the empty string, meaning no month.
            String wkstr = "00" + result;
            wkstr = wkstr.substring(wkstr.length()-2);
            
            if (wkstr.equals("00")) {
                wkstr = "";
            }
            mOsirase.setTuki(wkstr);
            mBtnTuki.setText(mOsirase.getTuki());
        }       
    }
}
