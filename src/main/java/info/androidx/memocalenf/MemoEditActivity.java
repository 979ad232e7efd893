/*
 * Edits the text of one calendar memo and keeps it stored through MemoDao. onCreate picks the
 * record from the launch extras. A non-negative row id loads an existing memo. A negative one
 * loads an Osirase whose content and sticky flags seed a new memo linked to it. A date extra then
 * sets the memo's date. Most writes go through saveMemo, which the back key, leaving the app,
 * state saving, destruction and several dialog buttons call, and which stores nothing while the
 * text box is empty; the reminder button saves mMemo directly instead. mMemo, mHiduke and mDialog
 * are shared by all the listeners, and each dialog opened here replaces mDialog before it is
 * shown.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.MemoDetailDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.LinedEditText;
import info.androidx.memocalenf.util.RecodeDateTime;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoEditActivity extends Activity {
	/**
	 * Extra holding a long id; a negative value is read as an Osirase id with its sign flipped,
	 * e.g. -12 loads Osirase 12.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra holding a date string; it is applied after any record is loaded, so it overrides the
	 * loaded memo's date.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final int NUM_SUMPRICE = 0;

	// メニューのリクエストID
	public static final int REQUEST_EDIT = 0;

	private Button mBtnHusen;
	private Button mBtnDelete;
	private Button mBtnPrevMove;
	private Button mBtnNextMove;
	private ImageView mImageMenu;
	private ImageView mImageHelp;
	private ImageView mImageApp;
	private LinedEditText mEditTextMemo;
	private EditText mEditTextTag;
	private Button mBtnRjikan;
	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnHiduke;
	private Button mBtnMove;
	private Button mBtnCopy;
	private Button mBtnOk;
	private Memo mMemo;
	private Osirase mOsirase;
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	/**
	 * Passed to the time picker and to getHour12 when the reminder time is shown.
	 */
	private boolean mIs24Hours = true;
	/**
	 * Date the memo was last stored under: set in onCreate and by every saveMemo that writes. The
	 * copy button uses it to put the source memo back on its own date, and it is kept in the saved
	 * instance state.
	 */
	private String mHiduke = "";
	/**
	 * Only one custom dialog is tracked at a time; the cancel, register and selection listeners
	 * dismiss whatever this refers to, so opening a new dialog replaces the reference.
	 */
	private Dialog mDialog;
	private SharedPreferences sharedPreferences;

	private static Display mDisplay;

	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/memocalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";

	private Long mrowid;
	private MemoDao mMemoDao;
	private MemoDetailDao mMemoDetailDao;
	private OsiraseDao mOsiraseDao;
	private TableRow mTableLayoutTitle;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.handedit);

		mDisplay = this.getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth(); // ディスプレイの幅
		mviewHeight = mDisplay.getHeight(); // ディスプレイの高さ

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		UtilEtc.setScreenOrientation(this);
		
		mrowid = null;
		mMemoDao = new MemoDao(this);
		mMemoDetailDao = new MemoDetailDao(this);
		mOsiraseDao = new OsiraseDao(this);

		LinearLayout layoutMain = (LinearLayout) findViewById(R.id.LinearLayout01);
		layoutMain.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mEditTextMemo = (LinedEditText) findViewById(R.id.EditTextContent);

		mBtnHusen = (Button) findViewById(R.id.BtnHusen);
		mBtnHusen.setOnClickListener(husenClickListener);

		mBtnDelete = (Button) findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);
		mBtnPrevMove = (Button) findViewById(R.id.BtnPrevMove);
		mBtnPrevMove.setOnClickListener(prevMoveClickListener);
		mBtnNextMove = (Button) findViewById(R.id.BtnNextMove);
		mBtnNextMove.setOnClickListener(nextMoveClickListener);
		mImageMenu = (ImageView) findViewById(R.id.imageMenu);
		mImageMenu.setOnClickListener(imageMenuClickListener);

		// A fresh Memo is the default, so an intent without a row id edits a new, unsaved record.
		mMemo = new Memo();
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				if (mrowid < 0) {
					// 負のIDはお知らせのID
					mOsirase = mOsiraseDao.load(mrowid * -1);
					mEditTextMemo.setText(mOsirase.getContent());
					mMemo.setIdosirase(mOsirase.getRowid());
					mMemo.setHusen1(mOsirase.getHusen1());
					mMemo.setHusen2(mOsirase.getHusen2());
					mMemo.setHusen3(mOsirase.getHusen3());
					mMemo.setHusen4(mOsirase.getHusen4());
					mMemo.setHusen5(mOsirase.getHusen5());
					mMemo.setHusen6(mOsirase.getHusen6());
					// The memo built from the Osirase keeps only the link in idosirase; it has no
					// memo row of its own yet.
					mrowid = null;
				}else {
					mMemo = mMemoDao.load(mrowid);
					mEditTextMemo.setText(mMemo.getContent());
				}
			}
			if (extras.get(KEY_HIDUKE) != null) {
				mMemo.setHiduke(extras.getString(KEY_HIDUKE));
			}
		}
		// Remembers the starting date before any move or copy changes mMemo's date.
		mHiduke = mMemo.getHiduke();

		setHusen();
		setTitleEx();
		
	}

	// タイトルに日付を表示
	private void setTitleEx() {
		// The title gets the app name plus the date without time only when the memo has a date;
		// otherwise the layout's text stays.
		if (!mMemo.getHiduke().equals("")) {
			TextView textview = (TextView) findViewById(R.id.apptext);
			textview.setText(getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(
					UtilString.toCalendar(mMemo.getHiduke(), mTmpcal).getTimeInMillis()));
		}
	}
	
	// 画像メニューボタン押下時
	private OnClickListener imageMenuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			AlertDialog.Builder select = new AlertDialog.Builder(
					MemoEditActivity.this);
			select.setTitle("menu");
			// Item order must match the case numbers in onMenuSelected: 0 reminder, 1 date change,
			// 2 mail.
			CharSequence[] items = { 
									getText(R.string.reminder), 
									getText(R.string.changedate), 
									getText(R.string.mail)
			};
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onMenuSelected(which);
					dialog.dismiss();
				}
			};
			// Item 0 starts checked; tapping any item runs onMenuSelected with its index and then
			// closes the list.
			select.setSingleChoiceItems(items, 0, listener);
			select.create().show();

		}
	};
	
	// 削除ボタン押下時
	private OnClickListener deleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MemoEditActivity.this);
			alertDialog.setMessage(R.string.deleteMsg);
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only a stored memo can have an alarm. This Intent repeats the type, class
					// and request code 0 used when the reminder is registered, so it resolves to
					// the same PendingIntent and the pending alarm is cancelled.
					if (mMemo.getRowid() != null) {
						mMemoDao.delete(mMemo);
						Intent intent = new Intent(getApplicationContext(), TodoReceiver.class);
						intent.setType(String.valueOf(mMemo.getRowid()));
						intent.putExtra("KEY", mMemo.getRowid());
						intent.putExtra("TODO", "Y");
						((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(
								getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
					}
					// saveMemo skips empty text, so no later automatic save stores the memo again.
					mEditTextMemo.setText("");
					finish();
				}
			});
			alertDialog.setNegativeButton("No", null);
			alertDialog.create().show();
		}
	};

	// 一日前へ移動ボタン押下時
	private OnClickListener prevMoveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			exeMovdHand(-1);
		}
	};
	
	// 一日次へ移動ボタン押下時
	private OnClickListener nextMoveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			exeMovdHand(1);
		}
	};
	
	/**
	 * Memos linked to an Osirase (idosirase above 0) cannot be shifted by a day; any other memo
	 * gets a confirmation dialog, and only OK calls moveHand.
	 */
	private void exeMovdHand(final int aMove) {
		if (mMemo.getIdosirase() > 0) {
			// 移動出来ません
			Toast.makeText(getApplicationContext(), R.string.notmove, Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MemoEditActivity.this);
		alertDialog.setTitle(mMemo.getTitle());
		if (aMove < 0) {
			alertDialog.setMessage(R.string.moveprev);
		}else {
			alertDialog.setMessage(R.string.movenext);
		}

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK ボタンクリック処理
				moveHand(aMove);
			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel ボタンクリック処理
			}
		});
		alertDialog.create().show();
	}
	
	private void moveHand(int aMove) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields so only the date part counts; the stored month is 1-based
		// and Calendar's is 0-based, hence the -1 and +1.
		cal.clear();
		cal.set(mMemo.getFromy(), mMemo.getFromm()-1, mMemo.getFromd());
		// add rolls across month and year ends, e.g. month 3, day 1 with aMove -1 gives the last
		// day of month 2 of the same year.
		cal.add(Calendar.DAY_OF_MONTH, aMove);
		
		String hiduke = UtilString.dateformat(
				cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH)+1,
				cal.get(Calendar.DAY_OF_MONTH));

		mMemo.setHiduke(hiduke);
		// Nothing is written while the text is empty, so in that case the new date lives only in
		// mMemo.
		saveMemo();
		setTitleEx();

	}

	// メモ登録処理
	private void saveMemo() {
		if (!mEditTextMemo.getText().toString().equals("")) {
			mMemo.setContent(mEditTextMemo.getText().toString());
			// mMemo is replaced by the object save returns, so a row id given on insert is used by
			// later saves and by alarms.
			mMemo = mMemoDao.save(mMemo);
			mHiduke = mMemo.getHiduke();
		}
	}

	// 戻るボタン処理
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the key-down event saves, so one press saves once; super still handles the key
			// and closes the activity.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				saveMemo();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Runs when the user leaves with the home key or a similar action, so text typed so far is
		// stored before the app goes to the background.
		saveMemo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving first means a memo inserted just now already has the row id that is written into
		// the bundle.
		saveMemo();

		if (mMemo != null && mMemo.getRowid() != null) {
			outState.putLong("rowid", mMemo.getRowid());
		}else {
			// -1 marks "no stored row"; onRestoreInstanceState tests for values of 0 or more.
			outState.putLong("rowid", -1);
		}
		outState.putString("hiduke", mHiduke);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Long saverowid = savedInstanceState.getLong("rowid");
		String hiduke = savedInstanceState.getString("hiduke");
		// A stored memo is reloaded from the database; otherwise a blank memo keeps only the saved
		// date.
		if (saverowid >= 0) {
			mMemo = mMemoDao.load(saverowid);
		}else {
	    	mMemo = new Memo();
			mMemo.setHiduke(hiduke);
		}
	}

	
	/**
	 * 付箋セットします。
	 */	
	private void setHusen() {
		// Scans the six flags in order and keeps the last one set to "Y", e.g. husen2 and husen5
		// both "Y" gives 5; with none set it stays 0, which indexes the first thumbnail.
		int mResno = 0;
		mResno = (mMemo.getHusen1().equals("Y") ? 1 : mResno);
		mResno = (mMemo.getHusen2().equals("Y") ? 2 : mResno);
		mResno = (mMemo.getHusen3().equals("Y") ? 3 : mResno);
		mResno = (mMemo.getHusen4().equals("Y") ? 4 : mResno);
		mResno = (mMemo.getHusen5().equals("Y") ? 5 : mResno);
		mResno = (mMemo.getHusen6().equals("Y") ? 6 : mResno);
		mBtnHusen.setBackgroundResource(SelectHusenAdapter.mThumbIds[mResno]);
	}

	/**
	 * 付箋セットします。
	 */	
	private void setHusen(int aResno) {
		// All flags are reset first so at most one stays "Y"; aResno 0 leaves all six at "N".
		mMemo.setHusen1("N");
		mMemo.setHusen2("N");
		mMemo.setHusen3("N");
		mMemo.setHusen4("N");
		mMemo.setHusen5("N");
		mMemo.setHusen6("N");
		if (aResno == 0){
		} else if (aResno == 1){
			mMemo.setHusen1("Y");
		} else if (aResno == 2){
			mMemo.setHusen2("Y");
		} else if (aResno == 3){
			mMemo.setHusen3("Y");
		} else if (aResno == 4){
			mMemo.setHusen4("Y");
		} else if (aResno == 5){
			mMemo.setHusen5("Y");
		} else if (aResno == 6){
			mMemo.setHusen6("Y");
		}
		// The button shows the thumbnail at the same index as the grid position that was picked.
		mBtnHusen.setBackgroundResource(SelectHusenAdapter.mThumbIds[aResno]);
	}


	private OnClickListener husenClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			// A new dialog is built on every click; the grid's click listener calls setHusen with
			// the tapped position and closes it.
			mDialog = new Dialog(MemoEditActivity.this);
			mDialog.setContentView(R.layout.selectgallary);
			mDialog.setTitle(getText(R.string.sticky));
			GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);
			gridview.setOnItemClickListener(husenSelectDialogClickListener);
			gridview.setAdapter(new SelectHusenAdapter(MemoEditActivity.this));
			mDialog.show();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stores the text once more when the activity is torn down; the empty-text guard makes
		// this a no-op after a delete.
		saveMemo();
	}

    // メニューの作成
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 0 to 2 use the same numbering as onMenuSelected; onMenuItemSelected below
        // passes every selection to the superclass.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.reminder)
            .setIcon(android.R.drawable.ic_menu_my_calendar);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.changedate)
        	.setIcon(android.R.drawable.ic_menu_day);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.mail)
        	.setIcon(android.R.drawable.ic_menu_send);
        return true;
    }

    // メニューのアイテムが選択された時
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

	/* メニューのアイテムが選択された時 */
	public boolean onMenuSelected(final int featureId) {
		// featureId is the index chosen in the image menu; case 990 opens a tag dialog whose text
		// field starts with the memo's content.
		switch (featureId) {
		case 0:// リマインダ
			mDialog = new Dialog(MemoEditActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(getText(R.string.reminder));
			mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			Button buttonRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button buttonCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			buttonRegist.setOnClickListener(registRemainderDialogClickListener);
			buttonCancel.setOnClickListener(cancelDialogClickListener);
			
			mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
			mBtnRhiduke.setOnClickListener(hidukeClickListener);
			mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
			mBtnRhidukeClear.setOnClickListener(clearClickListener);
			
			mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
			mBtnRjikan.setOnClickListener(jikanClickListener);
			// The time button shows the stored "HH:mm" value through getHour12; setHideuke below
			// fills in the date and gives an empty time the current clock time.
			mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(), mIs24Hours));

			setHideuke(mBtnRhiduke);
			mDialog.show();
			break;
		case 1:// 日付変更
			mDialog = new Dialog(MemoEditActivity.this);
			mDialog.setContentView(R.layout.dialogdaychange);
			mDialog.setTitle(getText(R.string.changedate));
			mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mBtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
			mBtnCopy = (Button) mDialog.findViewById(R.id.BtnCopy);
			Button buttonCancelChange = (Button) mDialog.findViewById(R.id.BtnCancel);
			mBtnMove.setOnClickListener(moveChangeDialogClickListener);
			mBtnCopy.setOnClickListener(copyDayChangeDialogClickListener);
			// A memo linked to an Osirase can still be copied to another date, but not moved.
			if (mMemo.getIdosirase() > 0) {
				mBtnMove.setEnabled(false);
			}
			buttonCancelChange.setOnClickListener(cancelDialogClickListener);
			mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
			mBtnHiduke.setOnClickListener(hidukeClickListener);

			setHideuke(mBtnHiduke);
			mDialog.show();
			break;
		case 2:// メール
			execMail();
			break;
		case 990:
			// タグ名
			mDialog = new Dialog(MemoEditActivity.this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mMemo.getContent());
			Button buttonRegistTag = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button buttonCancelTag = (Button) mDialog.findViewById(R.id.BtnCancel);
			buttonRegistTag.setOnClickListener(registDialogClickListener);
			buttonCancelTag.setOnClickListener(cancelDialogClickListener);

			mDialog.show();
			break;
		}
		return true;
	}
	

	// 選択ActionのListener
	private OnClickListener clearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			// Clears both reminder date and time, in the memo and on the buttons; the register
			// button's date comparison then sends the empty date to the cancel branch.
			if (v == mBtnRhidukeClear) {
				mBtnRhiduke.setText("");
				mMemo.setRhiduke("");
				mMemo.setRjikan("");
				mBtnRjikan.setText("");
			}
		}
	};
	// 選択ActionのListener
	private OnClickListener cancelDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			mDialog.dismiss();
		}
	};
	// リマインダDialogのListener
	private OnClickListener registRemainderDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);

			// Saves even when the text is empty, so the memo has a row id for the intent type and
			// KEY extra before the alarm is set.
			mMemo = mMemoDao.save(mMemo);

			Calendar nowdate = Calendar.getInstance();
			int year = nowdate.get(Calendar.YEAR);
			int month = nowdate.get(Calendar.MONTH) + 1;
			int date = nowdate.get(Calendar.DATE);
			int hour = nowdate.get(Calendar.HOUR_OF_DAY);
			int minute = nowdate.get(Calendar.MINUTE);
			
			// Dates and times are compared as strings, which keeps chronological order only while
			// both sides use the same zero-padded layout, e.g. "09:05" sorts before "10:00".
			String nowYMD = UtilString.dateformat(year,month,date);
			String nowHOUR = UtilString.timeFormat(hour,minute);
			
			//AlarmManager登録
			AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);	
		    Intent intent = new Intent(MemoEditActivity.this.getApplicationContext(), TodoReceiver.class);
		    intent.setType(String.valueOf(mMemo.getRowid()));
		    intent.putExtra("KEY",mMemo.getRowid());
		    intent.putExtra("TODO","Y");
		    PendingIntent sender = PendingIntent.getBroadcast(MemoEditActivity.this.getApplicationContext(), 0, intent,
		    		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
		    // The reminder date, time and ":00" seconds are joined into one string and parsed into
		    // the alarm time.
		    Calendar calendar = UtilString.toCalendar(mMemo.getRhiduke() + " " + mMemo.getRjikan() + ":00", nowdate);
		    // Future date: the alarm is set. Today with a time not yet passed: it is set. Today
		    // with an earlier time: nothing changes. Past or empty date: any pending alarm for
		    // this memo is cancelled.
		    if (mMemo.getRhiduke().compareTo(nowYMD) >= 0) {
	            if (mMemo.getRhiduke().equals(nowYMD)) {
	            	if (mMemo.getRjikan().compareTo(nowHOUR) >= 0) {
	            		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	            	}
	            }else {
            		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	            }
	        }else {
	        	am.cancel(sender);
	        }
			mDialog.dismiss();
		}
	};
	// 移動Dialog
	private OnClickListener moveChangeDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);

			// The date picker has already written the new date into mMemo, so this save stores the
			// same row under that date.
			saveMemo();
			setTitleEx();
			mDialog.dismiss();
		}
	};
//コピー
	private OnClickListener copyDayChangeDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			// The copy first saves the memo back under the date it was last saved with
			// (mHiduke). Then it clears the row id and Osirase link, so the second save inserts a
			// new memo under the date chosen in the dialog.
			String orghiduke = mMemo.getHiduke();
			mMemo.setHiduke(mHiduke);
			
			// If the text box is empty neither save happens and the copy does nothing.
			saveMemo();
			//現在表示値に戻す 以降コピー先
			mMemo.setHiduke(orghiduke);
			mMemo.setRowid(null);
			mMemo.setIdosirase(null);
			
			saveMemo();
			setTitleEx();
			mDialog.dismiss();
		}
	};
	// タグDialogのListener
	private OnClickListener registDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			saveMemo();
			mDialog.dismiss();
		}
	};
	// 付箋選択Dialogのリスナー
	private AdapterView.OnItemClickListener husenSelectDialogClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			// The grid position, from 0 to 6, maps straight to a sticky flag index.
			setHusen(position);
			mDialog.dismiss();
		}
	};
	// 日付のlistener
	private OnClickListener hidukeClickListener = new OnClickListener() {

		@Override
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);

			Calendar cal = Calendar.getInstance();
			try {
				// Starts the picker at the date of whichever field the button edits; a parse
				// failure is logged and the picker opens on today.
				if (seleView == mBtnRhiduke) {
					cal = UtilString.toCalendar(mMemo.getRhiduke(), cal);
				} else if (seleView == mBtnHiduke) {
					cal = UtilString.toCalendar(mMemo.getHiduke(), cal);
				} 
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

			if (cal == null) {
				cal = Calendar.getInstance();
			}

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);

			OnDateSetListener datepickerlistener = new OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicket, int selectedYear, int selectedMonth, int selectedDay) {
					
					// Each part is left-padded and cut to a fixed width, e.g. year 987 becomes
					// "0987" and the 0-based month 2 becomes "03", giving "yyyy-MM-dd".
					String strYear = "0000" + String.valueOf(selectedYear);
					strYear = strYear.substring(strYear.length() - 4);
					String strMonth = "00" + String.valueOf(selectedMonth + 1);
					strYear = strYear + "-" + strMonth.substring(strMonth.length() - 2);
					String strDay = "00" + String.valueOf(selectedDay);
					strYear = strYear + "-" + strDay.substring(strDay.length() - 2);
					
					if (seleView == mBtnRhiduke) {
						mMemo.setRhiduke(strYear);
					}
					if (seleView == mBtnHiduke) {
						mMemo.setHiduke(strYear);
					}
					// Shows the chosen date on the same button in the device's locale format.
					setHideuke(seleView);
				}
			};
			
			// The month passed in is 0-based, as DatePickerDialog expects; the wrapper gives the
			// picker the Material light dialog theme.
			DatePickerDialog datePdialog = new DatePickerDialog(new ContextThemeWrapper(MemoEditActivity.this, android.R.style.Theme_Material_Light_Dialog), datepickerlistener, year, month, day);
			datePdialog.onCreatePanelView(year);
			datePdialog.onCreatePanelView(month);
			datePdialog.onCreatePanelView(day);
			datePdialog.show();
		}
	};
	// 時間のlistener
	private OnClickListener jikanClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);

			Calendar cal = Calendar.getInstance();

			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);

			// A stored time of the form "HH:mm" starts the picker at that time; any other shape
			// keeps the current hour and minute.
			if (mMemo.getRjikan() != "") {
				String aHuns[] = mMemo.getRjikan().split(":");
				if (aHuns.length == 2) {
					hour = Integer.valueOf(aHuns[0]);
					minute = Integer.valueOf(aHuns[1]);
				}
			}
			
			OnTimeSetListener timepickerlistener = new OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicket, int selectedHour, int selectedMinute) {
					mMemo.setRjikan(UtilString.pad(selectedHour) + ":" + UtilString.pad(selectedMinute));
					mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(),mIs24Hours));
						mMemo.setRjikan(UtilString.pad(selectedHour) + ":" + UtilString.pad(selectedMinute));
						mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(),mIs24Hours));
						// Picking a time without a reminder date defaults the date to today, so
						// the register button always has a full date and time to compare.
						if (mMemo.getRhiduke().equals("")) {
							Calendar nowdate = Calendar.getInstance();
							int year = nowdate.get(Calendar.YEAR);
							int month = nowdate.get(Calendar.MONTH) + 1;
							int date = nowdate.get(Calendar.DAY_OF_MONTH);
							mMemo.setRhiduke(UtilString.dateformat(year, month, date));
							mBtnRhiduke.setText(mMemo.getRhiduke());
						}
				}
			};
			
			TimePickerDialog timePdialog = new TimePickerDialog(new ContextThemeWrapper(MemoEditActivity.this, android.R.style.Theme_Material_Light_Dialog), timepickerlistener, hour, minute, mIs24Hours);
			timePdialog.show();

		}
	};

	/**
	 * Shows the memo date or reminder date on the given button in the locale's short format. An
	 * empty reminder time is set to the current time whichever button is passed, but only the
	 * reminder button refreshes the time button. Any parse failure blanks the button and logs the
	 * error.
	 */
	private void setHideuke(View view) {
		String datestr = "";
		if (view == mBtnRhiduke) {
			datestr = mMemo.getRhiduke();
		} else if (view == mBtnHiduke) {
			datestr = mMemo.getHiduke();
		} 
		Button mBtnView = (Button) view;
		try {
			Calendar reminderDate = UtilString.toCalendar(datestr, Calendar
					.getInstance());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			java.text.DateFormat localedf = DateFormat.getDateFormat(this);
			mBtnView.setText(localedf.format(reminderDate.getTime()).toString());
			if (mMemo.getRjikan().equals("")) {
				Calendar nowdate = Calendar.getInstance();
				int hour = nowdate.get(Calendar.HOUR_OF_DAY);
				int minute = nowdate.get(Calendar.MINUTE);
				mMemo.setRjikan(UtilString.pad(hour) + ":" + UtilString.pad(minute));
			}
			if (view == mBtnRhiduke) {
				mBtnRjikan.setText(UtilString.getHour12(mMemo.getRjikan(),mIs24Hours));
			}
		} catch (Exception e) {
			mBtnView.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}
	/**
	 * email
	 */
	private void execMail() {
		// Sends the text currently in the editor, saved or not, as plain text to any app that
		// handles ACTION_SEND; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mEditTextMemo.getText().toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
