/*
 * Drives the app's main screen: a six-row month grid inside a flipper, the memo list for the
 * selected day, and dialogs for notes, day marks, passwords, backup and recovery. setData moves
 * the year or month and calls calcFields, which loads holidays, day marks, memos and osirase rows
 * for that month and paints each cell through setCalenColor and setToday. selectedTask rebuilds
 * the day list through getListSelecedAllTask. The fields year, month and day hold the selected
 * date and are shared by almost every method, while mSeleCalone points at the highlighted cell
 * that the day-step buttons search from. Lifecycle hooks gate entry behind a password dialog whose
 * result arrives in execCalc, back the database up on stop, and reschedule memo alarms on destroy.
 */
package info.androidx.memocalenf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.memocalenf.db.DatabaseOpenHelper;
import info.androidx.memocalenf.db.DayMemo;
import info.androidx.memocalenf.db.DayMemoDao;
import info.androidx.memocalenf.db.Holiday;
import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.MemoDetail;
import info.androidx.memocalenf.db.MemoDetailDao;
import info.androidx.memocalenf.db.Note;
import info.androidx.memocalenf.db.NoteDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.AbstractBaseActivity;
import info.androidx.memocalenf.util.Kubun;
import info.androidx.memocalenf.util.RecodeDateTime;
import info.androidx.memocalenf.util.UtilCipher;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilFile;
import info.androidx.memocalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple {

	/**
	 * Bundle keys read in init from the launching intent: ALARM_KEY flags a launch from an alarm,
	 * and ALARM_ID is the id of the notification to cancel.
	 */
	public final static String ALARM_KEY = "0";
	public final static String ALARM_DATE = "1";
	public final static String ALARM_ID = "2";
	/**
	 * PREFERENCE_ID, CALENVIEW_ID and TASKVIEW_ID also serve as request codes, and
	 * onActivityResult checks for them.
	 */
	private final static int TODO_ID = Menu.FIRST;
	private final static int PREFERENCE_ID = Menu.FIRST+1;
	private final static int CALENVIEW_ID = Menu.FIRST+2;
	private final static int TASKVIEW_ID = Menu.FIRST+3;
	/**
	 * Passed to setData as a code that matches none of the move codes, so the grid is redrawn for
	 * the current year and month without moving.
	 */
	public final static int INICAL =  9;
	public final static String APPNAME     = "memocalen";
	/**
	 * The file paths below are each built from APPDIR once, when the class loads, so assigning
	 * APPDIR later does not change them.
	 */
	public static String APPDIR     = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";
	public static String LOCALDIR   = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";
	public static String ZIPDIR   = Environment.getExternalStorageDirectory().getPath() + "/";
	public static String LOADFILEMEMO = APPDIR + "memo.txt";
	public static String BACKFILEMEMO = APPDIR + "memoback.txt";
	public static String LOADFILEMEMODETAIL = APPDIR + "memodetail.txt";
	public static String BACKFILEMEMODETAIL = APPDIR + "memodetailback.txt";
	public static String LOADFILEHOLIDAY = APPDIR + "holiday.txt";
	public static String BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
	public static String LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
	public static String BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";
	public static String LOADFILEITEM = APPDIR + "item.txt";
	public static String BACKFILEITEM = APPDIR + "itemback.txt";
	public static String LOADFILEOSIRASE= APPDIR + "osirase.txt";
	public static String BACKFILEOSIRASE = APPDIR + "osiraseback.txt";
	public static String LOADFILENOTE= APPDIR + "note.txt";
	public static String BACKFILENOTE = APPDIR + "noteback.txt";
    public static String LOGTEXT = APPDIR + "log.txt";
	public final static boolean ISLOG = true;
	public final static boolean FREE = false;
	/**
	 * Type codes given to DialogCalc; the dialog reports back through execCalc or backCalc with
	 * the same code, which decides whether the digits fill the first password box, the repeat box,
	 * or are checked as a login.
	 */
	public final static int NUM_PASS =  5;
	public final static int NUM_REPASS =  6;
	public final static int NUM_PASSINPUT =  7;
	public final static String MAPFILE = LOCALDIR + "map.png";
	public final static String PICFILE = LOCALDIR + "pic.png";
	public final static String MAPFILES = APPDIR + "maps.png";
	public final static String PICFILES = APPDIR + "pics.png";
	
	private FuncApp mFuncApp = new FuncApp();

	private SharedPreferences sharedPreferences;

	private LinearLayout mLinearLayoutRootview;
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	private ArrayAdapter<Memo> mAdapter;
	private ArrayAdapter<Note> mNoteAdapter;
	private View mViewNow;

	private Memo mSeleHand;
	private ListView mListTaskView;
	private Button mButtonNew;
	private Button mButtonToday;
	private Button btnWeek1;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private TextView txtmonth;
	private ListView mlistNoteView;
	private Button mBtnList;
	private Button mBtnNote;
	private Button mBtnIcon;
	private ImageView mImageApp;
	private TextView mTextviewEmpty;
	private boolean mIsHomeBtn = false;
	
	private Dialog				mDialog;
	private NoteDao				mNoteDao;
	
	private int day;
	private int month;
	private int year;
	private int lastDate;
	private int startDay;
	private Button mButtonMark;
	private ImageView mMarkSample;
	private RadioGroup mRadioRecover;
	private int selectitem = 0;
	/**
	 * The image resource id and the grid position of the chosen day mark. The position is what
	 * gets stored in the DayMemo markid fields; it stays -1 until the mark bar is opened.
	 */
	private int mMarkId = SelectMarkAdapter.mThumbIds[0];
	private int mMarkPos = -1;
	/**
	 * 1 edits the first mark slot of a day and 2 the second; setMarkButtonText puts a dot on the
	 * matching button.
	 */
	private int mMarkMode = 1;
	private Button mButtonMark2;
	/**
	 * Set only by the Exit entry of onMenuSelected, so that onDestroy ends the whole process.
	 */
	private boolean mIsExit = false;
	private NetRecoverTask mTaskNetrecover;
	private String mSeekWord = "";
	private ImageView mBtnSortABC;
	private ImageView mBtnSortDAY;
	private boolean mIsSortABC = true;
	private boolean mIsSortDAY = false;
	private boolean mIsSortABCDAY = false;
	private String mNextfilename = "";
	private ImageView mBtnSeleNote;
	private ImageView mBtnSeekNote;
	private ImageView mImageHelp;
	private TextView mTxttodaysum;
	private Dialog mDialogNoteEdit;
	private ImageView mImageMenu;
	private Dialog mDialogSeek;
	private EditText mEditTextTag;
	private MemoDetailDao mHandDetailDao;
	private MemoDao mMemoDao;
	private OsiraseDao mOsiraseDao;
	private DayMemoDao mDayMemoDao;
	private List<Holiday> mHolidayList;
	/**
	 * Text size of the day number in the first cell drawn, captured once; calcFields scales it by
	 * the calendar font setting for every cell.
	 */
	private float mIniCalenSize = 0;
	/**
	 * Today's date as taken in onCreate, used by setToday for the today highlight while year,
	 * month and day follow the selection.
	 */
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	/**
	 * True while a day-step button is held after a long press; each touch move event then steps
	 * another day until the finger lifts.
	 */
	private boolean mBolTouch;
	private List<DayMemo> mDayMemolist;
	private DayMemo mDayMemo;
	private TextView mSeleCalone;
	private TextView mTxttodotitle;
	private RelativeLayout mLinearTodotitle;
	/**
	 * Scratch Calendar shared by many methods through UtilString.toCalendar, so its value only
	 * holds right after the call that last set it.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private ViewFlipperExt mFlipper;
	private List<Osirase> mOsiraseList;
	/**
	 * Set when the database cannot be opened in onCreate; savebackup does nothing while it is
	 * true.
	 */
	private boolean mIsErr = false;
	private boolean mBolcalenLong;
	/**
	 * Shows the six main actions as a single-choice list. The chosen position goes straight to
	 * onMenuSelected, whose cases 0 to 5 follow this item order.
	 */
	private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
			alertDlg.setTitle("menu");
			CharSequence items[] = new CharSequence[] {
									getText(R.string.setting), 
									getText(R.string.password), 
									getText(R.string.repeat), 
									getText(R.string.cmnimpexp),
									getText(R.string.recovery),
									getText(R.string.exit)};

			alertDlg.setSingleChoiceItems( items , 0, new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which) {
		        	onMenuSelected(which);
                    dialog.dismiss();                        
		        }
		    });
			AlertDialog alert = alertDlg.create();
			alert.show();
		}
	};
	/**
	 * True while the mark bar is open; a date selected in this state gets the chosen mark toggled
	 * on it inside setToday.
	 */
	private boolean mMode;
	/**
	 * Does nothing until a long press has set mBolTouch; after that every ACTION_MOVE steps one
	 * more day. Returning false leaves the button's own click and long-click handling running.
	 */
	private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener(){
		public boolean onTouch(View view ,MotionEvent event){
            if(mBolTouch){
    			if (event.getAction() == MotionEvent.ACTION_MOVE) {
    				mBolcalenLong = true;
    				nextdayClickListener.onClick(view);
    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				mBolTouch = false;
    			}
    		}
			return false;
		}
	};
	/**
	 * Same repeat stepping as nextdayTouchListener, but backwards one day per move event.
	 */
	private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener(){
		public boolean onTouch(View view ,MotionEvent event){
            if(mBolTouch){
    			if (event.getAction() == MotionEvent.ACTION_MOVE) {
    				mBolcalenLong = true;
    				prevdayClickListener.onClick(view);
    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				mBolTouch = false;
    			}
    		}
			return false;
		}
	};
	/**
	 * Returning false leaves the long press unconsumed, so the touch listener can take over the
	 * repeated stepping while the button is held.
	 */
	private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View view) {
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};
	private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View view) {
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};
	/**
	 * Only vibrates and raises mBolcalenLong, which onClickText clears again once a day is
	 * selected.
	 */
	private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View view) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			mBolcalenLong = true;
			return false;
		}
	};

	/**
	 * Layout ids of the 6x7 day cells, row by row. calcFields gives each cell the index j + 7*i
	 * and compares it with startDay and lastDate to decide its date.
	 */
	public static final Integer[][] mCellsId = new Integer[][]{
	        new Integer[] {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
	        new Integer[] {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
	        new Integer[] {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
	        new Integer[] {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
	        new Integer[] {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
	        new Integer[] {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57},
	    };
	private View mViewcal1;

	private static boolean bolLogin = false;
	/**
	 * Move codes for setData: NEXTCALNUM and PREVCALNUM step a year, NEXTCAL and PREVCAL step a
	 * month. LIST_ID is the request code used when the month list is opened.
	 */
	private static final int LIST_CLOUD = 0;
	private static final int LIST_EXPORT = 1;
	private static final int LIST_ID = 5;
	private static final int NEXTCAL = 2;
	private static final int NEXTCALNUM = 0;
	private static final int PREVCAL = 4;
	private static final int PREVCALNUM = 1;
	private static final int LIST_IMPORT = 9;

	private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			prevdayClick(v);
		}
	};
	
	private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			nextdayClick(v);
		}
	};
	
	private View.OnClickListener graphClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this, MemoMonthListActivity.class);
	        String hiduke = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", hiduke);
			startActivityForResult(intent, LIST_ID);

		}
	};	

	private View.OnClickListener weekClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this, WeekActivity.class);
			// Sends the status bar height and the selected date, as a formatted hiduke string, to
			// the week view.
			intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(getWindow()));
	        String hiduke = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", hiduke);
			startActivity(intent);
			
		}
	};	

	/**
	 * 新規作成のクリックリスナー
	 */
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
	        String hiduke = UtilString.dateformat(year, month, day);

			Intent intent = new Intent(MainActivity.this, MemoEditActivity.class);
			intent.putExtra("KEY_HIDUKE", hiduke);

			// Request code 0 makes onActivityResult reload the saved memo from the returned
			// KEY_ROWID and redraw the calendar.
			startActivityForResult(intent, 0);
			
		}
	};	

	/**
	 * iconのクリックリスナー
	 */
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			
			// Enters mark mode with the first mark preselected in slot 1 at position 0, then
			// inflates the mark bar into marklayout; removeMarkClickListener empties that layout
			// again.
			mMode = true;			
			mMarkMode = 1;
			mMarkId = SelectMarkAdapter.mThumbIds[0];
			mMarkPos = 0;

	        LinearLayout markLayout = (LinearLayout)findViewById(R.id.marklayout);
	        LinearLayout layout = (LinearLayout)LayoutInflater.from(MainActivity.this).inflate(R.layout.daymark, null);
	        mMarkSample=(ImageView)layout.findViewById(R.id.marksample);
	        mMarkSample.setImageResource(SelectMarkAdapter.mThumbIds[0]);
	        mButtonMark=(Button)layout.findViewById(R.id.BtnMark);
	        mButtonMark.setOnClickListener(markClickListener);
	        mButtonMark2=(Button)layout.findViewById(R.id.BtnMark2);
	        mButtonMark2.setOnClickListener(markClickListener);
	        
	        setMarkButtonText();
	        
	        Button button = (Button) layout.findViewById(R.id.BtnMarkClose);
	        button.setOnClickListener(removeMarkClickListener);
	        markLayout.addView(layout);
							
		}
	};	

	/**
	 * Marks the active slot's button with a dot so the user can see which of the two marks a date
	 * tap will change.
	 */
	private void setMarkButtonText() {
        if (mMarkMode == 1) {
        	mButtonMark.setText("●" + getText(R.string.mark));
        	mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
        	mButtonMark.setText("" + getText(R.string.mark));
        	mButtonMark2.setText("●" + getText(R.string.mark2));
		}
	}	
	/**
	 * listリストのクリックリスナー
	 */
	private View.OnClickListener listClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this, MemoMonthListActivity.class);
	        String hiduke = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", hiduke);
			startActivityForResult(intent, LIST_ID);

		}
	};	
	
	/**
	 * listノートのクリックリスナー
	 */
	private View.OnClickListener noteClickListener = new View.OnClickListener() {
		// The note dialog is rebuilt on every open. Its list view has to be assigned before
		// setNoteList runs, because setNoteList sets its adapter on mlistNoteView.
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			mDialog = new Dialog(MainActivity.this);
			mDialog.setContentView(R.layout.dialognote);
			mDialog.setTitle(getText(R.string.note));

			mBtnSeleNote = (ImageView)mDialog.findViewById(R.id.BtnSeleNote);
			mBtnSeleNote.setOnClickListener(editNoteClickListener);
			
			mBtnSeekNote = (ImageView)mDialog.findViewById(R.id.BtnSeekNote);
			mBtnSeekNote.setOnClickListener(seekNoteClickListener);

			mBtnSortABC = (ImageView)mDialog.findViewById(R.id.BtnSortABC);
			mBtnSortABC.setOnClickListener(sortNoteClickListener);
			
			mBtnSortDAY = (ImageView)mDialog.findViewById(R.id.BtnSortDAY);
			mBtnSortDAY.setOnClickListener(sortNoteClickListener);
			
			mlistNoteView = (ListView)mDialog.findViewById(R.id.ListView01);
			mlistNoteView.setOnItemClickListener(noteDialogClickListener);
			
			setNoteList();

			mDialog.show();

		}
	};	

	public MainActivity() {
		calviews = new View[2][7][7];
		cells = new TextView[2][7][7];
	}

	/**
	 * noteソートのクリックリスナー
	 */
	private View.OnClickListener sortNoteClickListener = new View.OnClickListener() {
		// The ABC button toggles ascending and descending only when name order is already active;
		// otherwise it switches to name order ascending. The DAY button works the same way for
		// date order, starting from descending. Example: from the default hiduke DESC, ABC gives
		// content, ABC again gives content DESC, DAY then returns to hiduke DESC, and DAY again
		// gives hiduke.
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			if (v == mBtnSortABC) {
				if (mIsSortABCDAY) {
					mIsSortABCDAY = true;
					if (mIsSortABC) {
						mIsSortABC = false;
					} else {
						mIsSortABC = true;
					}
				} else {
					mIsSortABCDAY = true;
					mIsSortABC = true;
				}
			} else if (v == mBtnSortDAY) {
				if (!mIsSortABCDAY) {
					mIsSortABCDAY = false;
					if (mIsSortDAY) {
						mIsSortDAY = false;
					} else {
						mIsSortDAY = true;
					}
				} else {
					mIsSortABCDAY = false;
					mIsSortDAY = false;
				}
			}
			
			setNoteList();
		}
	};	
	
	/**
	 * SEEKノートのクリックリスナー
	 */
	private View.OnClickListener seekNoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// Prefills the last search word so it can be edited. OK stores the field and cancel
			// clears the word; both reload the note list.
			mDialogSeek = new Dialog(MainActivity.this);
			mDialogSeek.setContentView(R.layout.dialogtag);
			mDialogSeek.setTitle(R.string.tagtitle);
			
			TableRow buyTitle = (TableRow)mDialogSeek.findViewById(R.id.TableRowTitle);
			buyTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

			mEditTextTag = (EditText)mDialogSeek.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mSeekWord);

			Button okButton = (Button)mDialogSeek.findViewById(R.id.BtnRegist);
			okButton.setText(R.string.todosearch);
			
			Button cancelButton = (Button)mDialogSeek.findViewById(R.id.BtnCancel);

			okButton.setOnClickListener(seekDialogClickListener);
			cancelButton.setOnClickListener(cancelDialogSeekClickListener);
			mDialogSeek.show();
	
		}
	};	
	
	/**
	 * 検索のクリックリスナー
	 */
	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			mSeekWord = mEditTextTag.getText().toString();			
			setNoteList();
			mDialogSeek.dismiss();

		}
	};	
	
	/**
	 * 取消のクリックリスナー
	 */
	private View.OnClickListener cancelDialogSeekClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			mSeekWord = "";			
			setNoteList();
			mDialogSeek.dismiss();

		}
	};	

	/**
	 * ノートのクリックリスナー
	 */
	private View.OnClickListener editNoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// In touch mode a ListView has no selected item, so this path then opens the editor
			// without a row id.
			Note seleValue = (Note)mlistNoteView.getSelectedItem();
			if (seleValue == null) {
				mDialogNoteEdit = new DialogNoteEdit(MainActivity.this);
			} else {
				mDialogNoteEdit = new DialogNoteEdit(MainActivity.this, seleValue.getRowid());
			}
			mDialogNoteEdit.show();
			
		}
	};
	
	private View.OnClickListener showNoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Note seleValue = (Note)mlistNoteView.getSelectedItem();
			if (seleValue == null) {
				mDialogNoteEdit = new DialogNoteShow(MainActivity.this);
			} else {
				mDialogNoteEdit = new DialogNoteShow(MainActivity.this, seleValue.getRowid());
			}
			mDialogNoteEdit.show();
			
		}
	};
	
	/**
	 * ダイアログリストのクリックリスナー
	 */
	private AdapterView.OnItemClickListener noteDialogClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// Opens DialogNoteShow for the tapped note's row id.
			Note seleValue = mNoteAdapter.getItem(position);
			if (seleValue == null) {
				mDialogNoteEdit = new DialogNoteShow(MainActivity.this);
			} else {
				mDialogNoteEdit = new DialogNoteShow(MainActivity.this, seleValue.getRowid());
			}
			mDialogNoteEdit.show();
			
		}
	};	

	/**
	 * 現在のボタンのリスナー
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View v) {

	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

	        // Jumps back to today, then pulses the calendar: the scale goes from 1.0 to 0.5 and
	        // back around the flipper's center over 1000 ms, because CycleInterpolator(1) runs one
	        // full cycle.
	        year = Calendar.getInstance().get(Calendar.YEAR);
	        month = Calendar.getInstance().get(Calendar.MONTH)+1;
	        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	        ScaleAnimation sa = new ScaleAnimation(1.0f,
	        		       0.5f,
	        		        1.0f,
	        		        0.5f,
	        		        mFlipper.getWidth() /2,
	        		        mFlipper.getHeight() /2);
	        sa.setDuration(1000);
	        sa.setInterpolator(new CycleInterpolator(1.0f));
	        mFlipper.setAnimation(sa);
	
	        // INICAL redraws without moving, so the grid and list show the month and day just set.
	        setData(INICAL);
			
		}
    };
    
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {

		private static final int LEFT  = 3;
		private static final int RIGHT = 4;
		private float lastTouchX;
		private float lastTouchY;

		public boolean onTouch(View v, MotionEvent event) {
			float nowTouchX;
			float nowTouchY;
			int move = 0;
			// Maps the touch sensitivity setting 1 to 5 onto a minimum swipe distance of 10, 15,
			// 25, 30 or 40 pixels; any other value keeps 25.
			int touchsensitivity = 25;
			switch(FuncApp.mTouchsensitivity) {
			case 1:
				touchsensitivity = 10;
				break;
			case 2:
				touchsensitivity = 15;
				break;
			case 3:
				touchsensitivity = 25;
				break;
			case 4:
				touchsensitivity = 30;
				break;
			case 5:
				touchsensitivity = 40;
				break;
			}

			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// The down position is kept in the listener's own fields and compared with the
				// release point on ACTION_UP.
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				nowTouchX = event.getX();
				nowTouchY = event.getY();

				// A vertical move beyond the threshold picks 1 when the finger moved up and 2 when
				// it moved down.
				if(lastTouchY > nowTouchY && lastTouchY - nowTouchY > touchsensitivity)
					move = 1;

				if(lastTouchY < nowTouchY &&	nowTouchY - lastTouchY > touchsensitivity)
					move = 2;

				// A horizontal move beyond the threshold replaces a vertical choice only when it
				// is the longer movement. Example at sensitivity 3: down at (100,200), up at
				// (160,180): dy 20 is under 25, so move stays 0, and dx 60 gives LEFT, the
				// previous month.
				if(lastTouchX < nowTouchX && nowTouchX - lastTouchX > touchsensitivity && (move == 0
				|| Math.abs(nowTouchX - lastTouchX) > Math.abs(nowTouchY - lastTouchY)))
					move = LEFT;

				if(lastTouchX > nowTouchX &&   lastTouchX - nowTouchX > touchsensitivity && (move == 0
				|| Math.abs(nowTouchX - lastTouchX) > Math.abs(nowTouchY - lastTouchY)))
					move = RIGHT;
				// With no swipe the release counts as a tap on that cell and selects its day. Up
				// and down swipes change the year, left and right swipes the month.
				switch(move){
				case 0:
					if(v instanceof TextView){
						onClickText(v, true);
					}
					break;
				case 1:
					mFlipper.setInAnimation(Kubun.inFromButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(NEXTCALNUM);
					mFlipper.showNext();
					break;
				case 2:
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.outToButtom);
					setData(PREVCALNUM);
					mFlipper.showNext();
					break;
				case LEFT:
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				case RIGHT:
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					break;
				}
				return false;
			}
			return false;
		}
	};

	private View.OnLongClickListener textviewEmptyLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent(MainActivity.this, MemoEditActivity.class);
			// Starts a new memo from the selected date, sent as KEY_HIDUKE like the New button.
			intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));

			startActivityForResult(intent, 0);
			
			return false;
		}
	};	

	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Remembers the tapped memo as the current selection, then opens the memo list for the
			// selected date rather than the memo itself.
			mSeleHand = mAdapter.getItem(position);

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent(MainActivity.this, MemoListActivity.class);
	        String hiduke = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", hiduke);
			startActivityForResult(intent, 0);

		}
	};

	private AdapterView.OnItemLongClickListener listOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			mSeleHand = mAdapter.getItem(position);

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Intent intent = new Intent(MainActivity.this, MemoEditActivity.class);
			// Entries built from osirase rows carry the negated osirase rowid, so this row id can
			// be negative; see getListSelecedAllTask.
			intent.putExtra("KEY_ROWID", mSeleHand.getRowid());
			intent.putExtra("KEY_HIDUKE", mSeleHand.getHiduke());

			startActivityForResult(intent, 0);
			
			return false;
		}
	};

	private View.OnClickListener okRecoverDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {

            AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
            alertDlg.setTitle(R.string.recovery);
            alertDlg.setMessage(R.string.execMsg);
            alertDlg.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
            			
            			// Closes a database helper before the files are replaced; any failure
            			// while closing is ignored.
            			DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
            			try {
            				helper.close();
                    	} catch(Exception e) {
                    	}

   						// prebackupFile runs first for every choice. Then the checked radio button
   						// picks the source: the last saved backup, the backup for the installed
   						// versionCode, or the one for versionCode - 1 (for versionCode 42 that is
   						// 41).
   						UtilCipher.prebackupFile(MainActivity.this);
            			int id = mRadioRecover.getCheckedRadioButtonId();
            			
            			if (id == R.id.radioRecover1) {
           					UtilCipher.recoverBeforFile(MainActivity.this);
            			} else if (id == R.id.radioRecover2) {
                			try {
            		            String packageName = getPackageName();
            		            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            		            int oldversion = packageInfo.versionCode;
            		            UtilCipher.versionRecoverFile(MainActivity.this, oldversion);
            				} catch(Exception e) {
            					Log.e("err", e.toString(), e);
            				}
            			} else if (id == R.id.radioRecover3) {
                			try {
            		            String packageName = getPackageName();
            		            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            		            int oldversion = packageInfo.versionCode - 1;
            		            UtilCipher.versionRecoverFile(MainActivity.this, oldversion);
            				} catch(Exception e) {
            					Log.e("err", e.toString(), e);
            				}
            			}           					
           					
                    	// Redraws the calendar and the list from the restored data.
                    	init();
                    }
                });
            alertDlg.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 何もしない
                    }
                });
            alertDlg.create().show();
        
            // The choice dialog closes as soon as the confirmation appears; mRadioRecover is read
            // only when OK is pressed.
            mDialog.dismiss();

		}
	};	

	private View.OnClickListener markClickListener = new View.OnClickListener() {
		public void onClick(View v) {

	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

	        // mButtonMark selects slot 1 and any other caller slot 2. The grid that opens then
	        // picks the image for that slot.
	        if (v == mButtonMark) {
	        	mMarkMode = 1;
			} else {
	        	mMarkMode = 2;
			}	        
	        setMarkButtonText();
	        
			mDialog = new Dialog(MainActivity.this);
			mDialog.setContentView(R.layout.selectgallary);
			mDialog.setTitle(getText(R.string.mark));
			
			GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);
			gridview.setOnItemClickListener(markSelectDialogClickListener);
			gridview.setAdapter(new SelectMarkAdapter(MainActivity.this));			

			mDialog.show();
	
		}
	};	

	private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

	        // Stores the resource id, which new DayMemo rows keep in mark or mark2, and the
	        // position, which goes into markid or mark2id and which setMark uses to look the image
	        // up again.
	        mMarkSample.setImageResource(SelectMarkAdapter.mThumbIds[position]);
	        mMarkId = SelectMarkAdapter.mThumbIds[position];
	        mMarkPos = position;
			mDialog.dismiss();

		}
	};
		
	private View.OnClickListener removeMarkClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Leaving mark mode stops setToday from changing marks on later date taps.
			mMode = false;
			LinearLayout markLayout = (LinearLayout)findViewById(R.id.marklayout);
			markLayout.removeAllViews();

		}
    };		
		
	private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// The entered digits are kept in each button's tag, not its text, and the two tags
			// must match. Saving an empty string turns the login prompt off, because
			// passwordInputClick returns when FuncApp.mPassword is empty.
			if (mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())) {

				SharedPreferences.Editor editor = sharedPreferences.edit();
					    		
				editor.putString("password_key", mBtnPass.getTag().toString());
				editor.commit();

				// Re-reads the preferences so FuncApp.mPassword holds the new value at once.
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
	            mDialog.dismiss();
			} else {
			    AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
			    alertDlg.setTitle(getText(R.string.passwordsettingtitle));
			    alertDlg.setMessage(R.string.passwordconfirm);
			    alertDlg.create().show();
			}
		}
    };		

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			mDialog.dismiss();

		}
	};	
	private Button mBtnPass;
	private Button mBtnRepass;
	
	/**
	 * Cell containers and their calcell TextViews, indexed [page][row][column]. calcFields fills
	 * index 0 lazily from mViewNow; the tap and day-step code searches cells[0].
	 */
	private View calviews [][][];
	private TextView cells [][][];

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		
	    UtilEtc.isWriteSD();
	    // Creates APPDIR on external storage so the backup, export and attachment files have a
	    // directory.
	    File dir=new File(APPDIR);
		if(!dir.exists()){
	    	dir.mkdirs();
		}
		String dbname = "MEMOCALEN.db";
		String filenamecmn = getDatabasePath(dbname).getPath();
		UtilFileCmn.existsFile(filenamecmn);
		
       	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	// Read before anything writes it: 0 means no version code has been stored since install,
    	// and that case is handled further down.
    	int oldversioncode = sharedPreferences.getInt("oldversioncode_key", 0);
    	FuncApp.getSharedPreferences(sharedPreferences, this);
    	
        new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();
    	
    	UtilEtc.verupBackup(this);
    	
    	try {
	    	// Opening a writable database here brings out a damaged file early. On failure the
	    	// last backup is restored, and mIsErr keeps savebackup from running for this activity
	    	// instance.
	    	DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			// DBアクセス
			SQLiteDatabase db = helper.getWritableDatabase();
			db.close();
			helper.close();
    	} catch(Exception e) {
    		mIsErr = true;
   			UtilCipher.recoverBeforFile(this);
    	}
    	
        mMemoDao = new MemoDao(this);
        mNoteDao = new NoteDao(this);
        mHandDetailDao = new MemoDetailDao(this);
        mDayMemoDao = new DayMemoDao(this);
        mHolidayList = new ArrayList<>();
        mOsiraseDao = new OsiraseDao(this);

        mLinearLayoutRootview= (LinearLayout) findViewById(R.id.rootview);

		// mViewNow is the page calcFields draws into, and it is assigned only here.
		mViewNow = mViewcal1 = findViewById(R.id.calender1);
		
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);

		btnWeek1 = (Button)mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);
   
    	mButtonNew = (Button) findViewById(R.id.BtnNew);
    	mButtonToday = (Button) findViewById(R.id.BtnToday);
        mButtonNew.setOnClickListener(newClickListener);
		mButtonToday.setOnClickListener(moveClickListener);

        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevdayClickListener);
        mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
        mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextdayClickListener);
        mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
        mBtnNextDay.setOnTouchListener(nextdayTouchListener);
    	
    	mBtnList = (Button) findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);
        
        mBtnNote = (Button) findViewById(R.id.BtnNote);
        mBtnNote.setOnClickListener(noteClickListener);

        mBtnIcon = (Button) findViewById(R.id.BtnIcon);
        mBtnIcon.setOnClickListener(iconClickListener);
        
        mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);
        mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);
        mTxttodaysum = (TextView) findViewById(R.id.txttodaysum);

		mListTaskView = (ListView)findViewById(R.id.ListView01);
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
		mListTaskView.setOnItemLongClickListener(listOnItemLongClickListener);
		
		mTextviewEmpty = (TextView)findViewById(R.id.TextviewEmpty);
		mTextviewEmpty.setOnLongClickListener(textviewEmptyLongClickListener);

    	mImageMenu = (ImageView) findViewById(R.id.imageMenu);
    	mImageMenu.setOnClickListener(imageMenuClickListener);

        // year, month and day start at today and then follow the selection; the mToda copies stay
        // fixed for the today highlight.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH)+1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mTodaYear = year;
        mTodaMonth = month;
        mTodaDay = day;
        
        editPreference();
		
		try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            int versionCode = packageInfo.versionCode;

        	// On the first launch after install, copies any backup files from the app's files
        	// directory to APPDIR if APPDIR has none. If a backup then exists, recovery is
        	// offered; OK restores it and redraws with init.
        	if (oldversioncode <= 0) {
				if (!UtilFile.existsFile(APPDIR + "MEMOCALEN.db-BEF")) {
					UtilFileCmn.copyFile(getFilesDir() + "/MEMOCALEN.db-BEF", APPDIR + "MEMOCALEN.db-BEF");
					UtilFileCmn.copyFile(getFilesDir() + "/MEMOCALEN.db-PREF", APPDIR + "MEMOCALEN.db-PREF");
				}		
				if (!UtilFile.existsFile(APPDIR + "MEMOCALEN.db-BEF")) {
				} else {
					if (UtilFile.existsFile(APPDIR + "MEMOCALEN.db-BEF") ) {
                        AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
                        alertDlg.setTitle(R.string.recovery);
                        alertDlg.setMessage(R.string.recoveryreinstall);
                        alertDlg.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
               						UtilCipher.recoverBeforFile(MainActivity.this);
                                	init();
                                }
                            });
                        alertDlg.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                	//何もしない
                                }
                            });
                        alertDlg.create().show();
					}
				}
				// The current versionCode is stored even when no backup exists, so the recovery
				// offer appears only on that first launch.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("oldversioncode_key", versionCode);
				editor.commit();
        	}
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(getClass().getName(), "package can not be found");
        }
		
		UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
		
	    // Opening a file with the app: a file URI is used by its path, and a content URI is first
	    // copied to ZIPDIR + "atache". A recovery from that file is then offered.
	    if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
	    	mNextfilename = "";
	        if(getIntent().getData() != null && getIntent().getData().getPath() != null){
	        	Log.v("aaa",  getIntent().getData().getScheme());
	            if(getIntent().getData().getScheme().equals("file")){
	            	mNextfilename = getIntent().getData().getPath();
	            } else if (getIntent().getScheme().equals("content")) {
	            	try {
		            	mNextfilename = ZIPDIR + "atache";
	            		UtilFile.deleteFile(mNextfilename);
		            	InputStream input = getContentResolver().openInputStream(getIntent().getData());
		            	File outfile = new File(mNextfilename);
		            	FileOutputStream output = null;
		            	try {
		                	output = new FileOutputStream(outfile);
		            		byte[] buffer = new byte[1024];
		            		int len = 0;
		            		// Copies in 1024-byte chunks until read returns -1; the finally block
		            		// closes both streams even when the copy fails.
		            		while ((len = input.read(buffer)) >= 0) {
		            			output.write(buffer, 0, len);
		            		}
		            	} finally {
		            		if (output != null) {
		            			try {
		            				output.close();
		            			} catch (IOException iox) {
		            			}
		            		}
		            		try {
		            			input.close();
		            		} catch (IOException iox) {
		            		}
		            	}
		            } catch(Exception e) {
		            	// Any failure empties the name, so no recovery dialog is shown.
		            	mNextfilename = "";
		                Log.e("DEBUGTAG", "Exception", e);
		            }
	            }
	        }
			if (!mNextfilename.equals("")) {
	            AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
	            alertDlg.setTitle(R.string.netrecover);
	            alertDlg.setMessage(R.string.msgnetrecover);
	            alertDlg.setPositiveButton(
	                "OK",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// NetRecoverTask gets the local file path and runs only after the user
	                    	// confirms.
	                    	mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
	                    	mTaskNetrecover.execute();
	                    }
	                });
	            alertDlg.setNegativeButton(
	                "Cancel",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	//何もしない
	                    }
	                });
	            alertDlg.create().show();
			}
	    }

    	UtilNetCmn.mustBackupCmn(this, dbname, ZIPDIR, APPDIR, APPNAME, "info.androidx.memocalenf");
		
		// Prompts for the password on creation; bolLogin is static, so an activity created again
		// in the same process skips the prompt after a successful login.
		passwordInputClick();
		
		//アラーム用
		UtilEtcCmn.checkAlermPermission(this);
		
    }

	public void setAlarm() {

		Intent intent = new Intent(this, TodoReceiver.class);
		// The type only separates this intent from the per-memo intents, which use their row id (1
		// and up) as the type. All of them share request code 0.
		intent.setType("0");
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this identity; am.cancel also
		// removes an alarm still set for it.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE+PendingIntent.FLAG_CANCEL_CURRENT );
		//アラームを取得
		AlarmManager am=(AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		//アラームに渡す日時を設定
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 60);

		//アラームをセットする
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), OnBootReceiver.PERIOD, sender);
		
		Calendar oCalCheck1 = Calendar.getInstance();
	    int yearcmn1 = oCalCheck1.get(Calendar.YEAR);
	    int monthcmn1 = oCalCheck1.get(Calendar.MONTH) + 1;
	    int datecmn1 = oCalCheck1.get(Calendar.DATE);
	    int hourcmn1 = oCalCheck1.get(Calendar.HOUR_OF_DAY);
	    int minutecmn1 = oCalCheck1.get(Calendar.MINUTE);
	    String datecmn = UtilString.dateformat(yearcmn1, monthcmn1, datecmn1);
	    String timecmn = UtilString.timeFormat(hourcmn1, minutecmn1);
	    
		// Loads memos whose rhiduke is today or later. A memo dated today whose rjikan is at or
		// before the current time is skipped, because its moment has passed.
		String filter = "rhiduke >= ?";
		List<Memo> handList;
		String[] filterArg = new String[] {datecmn};
		handList = mMemoDao.list(filter, filterArg, "hiduke,_id");
		for (Memo tmpHand : handList) {
		    if (tmpHand.getRhiduke().equals(datecmn) && tmpHand.getRjikan().compareTo(timecmn) <= 0 ) {
		    } else {
		        Calendar oCalCheck = Calendar.getInstance();
		        // The alarm time is rhiduke plus rjikan with zero seconds, turned back into a
		        // Calendar by UtilString.toCalendar.
		        String fromdate = tmpHand.getRhiduke() + " " + tmpHand.getRjikan() + ":00";
		        oCalCheck = UtilString.toCalendar(fromdate, oCalCheck);
				Intent intentc = new Intent(getApplicationContext(), TodoReceiver.class);
				intentc.setType(String.valueOf(tmpHand.getRowid()));
				intentc.putExtra("KEY", tmpHand.getRowid());
				intentc.putExtra("TODO", "Y");
				// Intents with the same type and request code match, so each memo keeps one
				// PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and setting it again
				// replaces that memo's earlier alarm instead of adding another.
				PendingIntent sender2 =
					PendingIntent.getBroadcast(getApplicationContext(), 0, intentc, PendingIntent.FLAG_IMMUTABLE+PendingIntent.FLAG_UPDATE_CURRENT );

				am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, oCalCheck.getTimeInMillis(), sender2);
			}
		}	
	}
    
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onPause() {

		// Cancels any running import or export task before the activity pauses.
		if (mTask != null && !mTask.isCancelled()) {
			mTask.cancel(true);
		}
		if (mTaskw != null && !mTaskw.isCancelled()) {
			mTaskw.cancel(true);
		}
		
		super.onPause();
		editPreference();
	}
	
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Marks that the user left through a user action such as Home, so onResume asks for the
		// password again.
		mIsHomeBtn = true;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Redraws everything on each resume, so changes made in other screens appear. The password
		// check runs afterwards and only when mIsHomeBtn was set.
		init();
		if (mIsHomeBtn) {
			passwordInputClick();
		}
		mIsHomeBtn = false;
	}
	
	public void init() {

		LinearLayout layout = (LinearLayout)findViewById(R.id.LayoutListView);
		mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
		mTxttodaysum.setTextColor(FuncApp.mTodayTitle_FontColor);
		
		setTextSize(mTxttodotitle);
		
		// Keeps mSeleHand non-null for selectedTask and onSaveInstanceState.
		if (mSeleHand == null) {
			mSeleHand = new Memo();
		}
		
		// When the activity was started from an alarm, the extras name the notification to cancel;
		// if ALARM_KEY is true and a sound is chosen, the music volume goes back to the level
		// saved in FuncApp.mAlermOldVolume.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(bundle.getInt(ALARM_ID));
			Boolean val = Boolean.valueOf(bundle.getBoolean(ALARM_KEY));
			if (val) {
				if (FuncApp.mSelectSound > 0) {
					AudioManager am =(AudioManager) getSystemService(AUDIO_SERVICE);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
				}
			}
		}
		
		UtilEtc.setScreenOrientation(this);

		// setData has to run before notifyDataSetChanged, because selectedTask inside it is what
		// creates mAdapter.
		setData(INICAL);
		
        AdsViewCmn.setAds(this, getText(R.string.FREE).toString(), new FuncApp());

        mAdapter.notifyDataSetChanged();

	}
	
	/**
	 * Moves the selection one day back. It finds the cell whose text equals the selected cell's
	 * text; the day numbers in the grid are unique and blanks are "".
	 */
	private void prevdayClick(View v) {

		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);		

		TextView cell = null;
		boolean nextcal = false;
		int targetRow;
		int targetCol;
		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				TextView oMoji = cells[0][i][j];
				if (mSeleCalone.getText().toString().equals(oMoji.getText().toString())) {
					// One column left; from column 0 it goes to the last column of the row above,
					// and from row 0 to the last row.
					targetCol = j-1;
					targetRow = i;
					if (targetCol < 0) {
						targetRow = i-1;
						if (targetRow < 0) {
							targetRow = mCellsId.length - 1;
						}
						targetCol = mCellsId[i].length - 1;
					}		
					cell = cells[0][targetRow][targetCol];
					// A blank target means the previous day is in the prior month: it switches to
					// that month and then selects its last filled cell.
					if (cell.getText().equals("")) {
						//月次移動
						// Parks day on 1 before the month change, so the month being shown exists
						// for any month length.
						day = 1;

						mFlipper.setInAnimation(Kubun.inFromLeft);
		                mFlipper.setOutAnimation(Kubun.outToRight);
		                setData(PREVCAL);
		                mFlipper.showPrevious();

		                // Scans the grid from the bottom right to find the last day number, which
		                // is the month's last date.
		                for (int j2 = mCellsId.length-1; j2 >= 0; j2--) {
	        				for (int k = mCellsId[j2].length-1; k >= 0; k--) {
	        					TextView oMoji2 = cells[0][j2][k];
	        					if (!oMoji2.getText().toString().equals("")) {
	        						day = Integer.valueOf(oMoji2.getText().toString());
	        						nextcal = true;
	        						cell = oMoji2;
	        						break;
	        					}
							}
	        				if (nextcal) {
	        					break;
	        				}
	        			}
					} else {
						nextcal = true;
					}
					break;
				}
			}
			if (nextcal) {
				break;
			}
		}
		
		if (cell != null) {
			// onClickText does the actual selection, resetting the old cell and highlighting the
			// new one.
			onClickText(cell, false);
		}
	}

	/**
	 * Moves the selection one day forward, by the same search as prevdayClick: one column right,
	 * wrapping to the start of the next row and from the last row to row 0.
	 */
	private void nextdayClick(View v) {
		
		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);		

		TextView cell = null;
		boolean nextcal = false;
		
		findEnd:
        for (int i = 0; i < mCellsId.length; i++) {
        	for (int j = 0; j < mCellsId[i].length; j++) {
        		TextView oMoji = cells[0][i][j];
        		if (mSeleCalone.getText().toString().equals(oMoji.getText().toString())) {
        			int targetCol = j+1;
       				int targetRow = i;
        			if (targetCol >= mCellsId[i].length) {
	       				targetRow = i+1;
	       				if (targetRow >= mCellsId.length) {
	       					targetRow = 0;
	       				}
	       				targetCol = 0;
        			}		
    				cell = cells[0][targetRow][targetCol];
    				// A blank target means the next day is in the following month. day is parked
    				// on 1 before setData for the same reason as in prevdayClick, and the first
    				// filled cell, day 1, is then selected.
    				if (cell.getText().equals("")) {
    					//月次移動
    					day = 1;
 
    	                mFlipper.setInAnimation(Kubun.inFromRight);
    	                mFlipper.setOutAnimation(Kubun.outToLeft);
    	                setData(NEXTCAL);
    	                mFlipper.showNext();

    	                for (int j2 = 0; j2 < mCellsId.length; j2++) {
            				for (int k = 0; k < mCellsId[j2].length; k++) {
            					TextView oMoji2 = cells[0][j2][k];
            					if (!oMoji2.getText().toString().equals("")) {
            						nextcal = true;
            						cell = oMoji2;
            						break;
            					}
							}
            				if (nextcal) {
            					break;
            				}
            			}
    				} else {
    					nextcal = true;
    				}
					if (nextcal) {
						// The labeled break leaves both loops once a target is chosen.
						break findEnd;
					}
					break;
        		}
    		}
		}
        
		if (cell != null) {
			onClickText(cell, false);
		}
	}	

	/**
	 * Rebuilds the note list from the database. A non-empty mSeekWord filters content with like
	 * %word% (searching "abc" matches "xabcx"), and the sort flags pick content or hiduke order,
	 * ascending or DESC.
	 */
	public void setNoteList() { 
        //DBアクセス
		String filter = "";
		String[] filterArg = null;
		if (!mSeekWord.equals("")) {
			filter = "content" + " like ?";
			filterArg = new String[] {"%" + mSeekWord + "%"};
		}
		String sort = "";
		if (mIsSortABCDAY) {
	        if (mIsSortABC) {
				sort = "content";
			} else {
				sort = "content DESC";
			}
		} else {
	        if (mIsSortDAY) {
				sort = "hiduke";
			} else {
				sort = "hiduke DESC";
			}
		}
		List <Note> noteList = mNoteDao.list(filter, filterArg, sort);
        
		mNoteAdapter = new DialogNoteListAdapter(this, R.layout.dialognote_row, noteList);
        mlistNoteView.setAdapter(mNoteAdapter);
		
	}

	/**
	 * Colors one cell's day number and background and returns true when the cell is the selected
	 * day. With bolCal true and datecmn equal to day it also updates the day header and count,
	 * makes the cell mSeleCalone, and in mark mode toggles the chosen mark for that date in
	 * DayMemo.
	 */
	public boolean setToday(TextView tv, String key, int yearcmn,int monthcmn, int datecmn, int weekcmn, boolean bolCal){
		TextView txtday = (TextView)((View)tv.getParent()).findViewById(R.id.calday);
		txtday.setTypeface(android.graphics.Typeface.DEFAULT );
		boolean isSelected = false;

		// Blank cells get the normal color and are never selected.
		if (key == null || key.equals("")) {
			txtday.setTextColor(FuncApp.mFontNoColor);
			return false;
		}

		try {
			// weekcmnは0:日曜～6:土曜
			switch(weekcmn) {
			case 0:
				txtday.setTextColor(FuncApp.mFontSunColor);
				break;
			case 6:
				txtday.setTextColor(FuncApp.mFontSatColor);
				break;
			default:
				txtday.setTextColor(FuncApp.mFontNoColor);
			}

			// Draws the stored day marks from the month's DayMemo list loaded in calcFields.
			if (mDayMemolist != null) {
				for(DayMemo daymemo : mDayMemolist) {
					if (daymemo.getHiduke().equals(key)) {
						setMark(tv, daymemo);
						break;
					}
				}
			}
			if (mHolidayList != null) {
				for(Holiday holiday : mHolidayList) {
					if (holiday.getHiduke().equals(key)) {
						txtday.setTextColor(FuncApp.mFontSunColor);
					}
				}
			}

			RelativeLayout cal = (RelativeLayout)tv.getParent();
			boolean bolNow = false;

			// Today's cell shows its number bold and underlined from the keyday tag and gets the
			// today background; every other cell goes back to the plain background.
			if (
	        	mTodaYear == yearcmn && 
	        	mTodaMonth == monthcmn && 
	        	mTodaDay == datecmn ) {
				String keyDay = (String) txtday.getTag(R.string.keyday);
				txtday.setText(Html.fromHtml("<B><U>" + keyDay + "</U></B>"));
				cal.setBackgroundResource(FuncApp.mFontTodayNowBackColor);
				bolNow = true;
			} else {
				cal.setBackgroundResource(R.drawable.oneback);
			}

			// Only the selected day rewrites the header: formatted date, the Syukujitu name when
			// one is returned, and "N" plus the note label when the day list has N entries.
			if (bolCal && datecmn == day) {
				RecodeDateTime.setFormat(this);
		       	Calendar calendar = UtilString.toCalendar(yearcmn, monthcmn,  datecmn, mTmpcal);
		       	mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));
				
				String camsg = Syukujitu.getSyukuName(this, key);
				if(!camsg.equals("")) {
					mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + camsg);
				}
				mTxttodaysum.setText("");
				if(mAdapter != null) {
					if(mAdapter.getCount() > 0) {
						mTxttodaysum.setText(String.valueOf(mAdapter.getCount()) + " " + getText(R.string.note));
					}
				}
				txtday.setTypeface(android.graphics.Typeface.DEFAULT_BOLD );
				if (bolNow) {
					txtday.setTextColor(FuncApp.mFontTodayNowSeleColor);
				} else {
					txtday.setTextColor(FuncApp.mFontTodayNowColor);
				}
				mSeleCalone = tv;
				isSelected = true;
				
				// Mark toggling: a stored value equal to the chosen position is cleared, and an
				// empty or different one is replaced. Example: slot 1, position 3, on a day whose
				// markid is "3" clears it; if mark2id is also empty, the DayMemo row is deleted.
				if (mMode) {
			        //DBアクセス
			        DayMemo target2 = new DayMemo();
					String filter = "hiduke" + " = ?";
					String[] filterArg = new String[] {key};
					List <DayMemo> daymemolist2 = mDayMemoDao.list(filter, filterArg, "hiduke");
					if (daymemolist2.size() > 0) {
						target2 = daymemolist2.get(0);
						if (mMarkMode == 1) {
							if (target2.getMarkid().equals("")) {
								target2.setMarkid(String.valueOf(mMarkPos));
							} else if (target2.getMarkid().equals(String.valueOf(mMarkPos))) {
								target2.setMarkid("");
							} else {
								target2.setMarkid(String.valueOf(mMarkPos));
							}
						} else {
							if (target2.getMark2id().equals("")) {
								target2.setMark2id(String.valueOf(mMarkPos));
							} else if (target2.getMark2id().equals(String.valueOf(mMarkPos))) {
								target2.setMark2id("");
							} else {
								target2.setMark2id(String.valueOf(mMarkPos));
							}
						}
						if (target2.getMarkid().equals("") &&
							target2.getMark2id().equals("") ) {
							mDayMemoDao.delete(target2);
							target2 = null;
						} else {
							target2 = mDayMemoDao.save(target2);
						}
					} else {
						target2.setHiduke(key);
						if (mMarkMode == 1) {
							target2.setMark(String.valueOf(mMarkId));
							target2.setMarkid(String.valueOf(mMarkPos));
						} else {
							target2.setMark2(String.valueOf(mMarkId));
							target2.setMark2id(String.valueOf(mMarkPos));
						}
						target2 = mDayMemoDao.save(target2);
					}
					
					//DBアクセス
					String firstDay = UtilString.dateformat(year, month, 1);
			       	mTmpcal.set(year, month-1, 1);
			        int lastDate = mTmpcal.getActualMaximum(Calendar.DATE);
			        String lastDay = UtilString.dateformat(year, month, lastDate);
					filter = "(hiduke" + " >= ?" + " and " + "hiduke" + " <= ?)";
					filterArg = new String[] {firstDay, lastDay};
					mDayMemolist = mDayMemoDao.list(filter, filterArg, "hiduke");
			        
					setMark(tv, target2);
				}
				return true;
			} else {
				return false;
			}
		} catch(Exception e) {
			Log.v("aaa", e.toString());
		}
		return isSelected;
	}

	/**
	 * Clears both mark images, then looks up each stored position in SelectMarkAdapter.mThumbIds.
	 * An empty or negative id leaves the image empty; markid "3" shows mThumbIds[3].
	 */
	private void setMark(TextView tv, DayMemo daymemo) {
		ImageView imagerenMark = (ImageView)((View)tv.getParent()).findViewById(R.id.calcellimg2);
		ImageView imagerenMark2 = (ImageView)((View)tv.getParent()).findViewById(R.id.calcellimg3);
		imagerenMark.setImageResource(0);
		imagerenMark2.setImageResource(0);
		if (daymemo != null) {
			if (!daymemo.getMarkid().equals("") && Integer.valueOf(daymemo.getMarkid()) >= 0) {
				imagerenMark.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(daymemo.getMarkid())]);
			}
			if (!daymemo.getMark2id().equals("") && Integer.valueOf(daymemo.getMark2id()) >= 0) {
				imagerenMark2.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(daymemo.getMark2id())]);
			}
		}
	}
	
	private boolean mBolOneDayDone;

	/**
	 * Resets the cell's icons, sticker images, background and tag, then paints it. A null key
	 * means a blank cell. A non-null detail with no rowid means the day has entries: the mark icon
	 * is shown plus every husen sticker that any entry has set to "Y". Only weekcmnNp is passed on
	 * to setToday as the weekday.
	 */
	public void setCalenColor(TextView textView, String key, MemoDetail detail, int yearcmn, int monthcmn, int datecmn, int weekhedcmn, int weekcmn, 
							int monthdaycmn, int weekcmnNp, List<Memo> handList) {

		TagBean tagBean = new TagBean();
		ImageView oneImage = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimg);
		if(oneImage != null) {
			if (!mBolOneDayDone) {
				oneImage.setImageResource(0);
			} else {
				oneImage.setImageResource(R.drawable.checka);
			}
		}
		ImageView odoImage = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimg2);
		if(odoImage != null) {
			odoImage.setImageResource(0);
		}
		ImageView rigImage = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimgrt);
		ImageView rigImageY = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimgrt2);
		ImageView rigImageYo = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimgrt3);
		ImageView rigImageD = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimgrt4);
		ImageView rigImageT = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimgrt5);
		ImageView rigImageS = (ImageView)((View)textView.getParent()).findViewById(R.id.calcellimgrt6);
		if(rigImage != null) {
			rigImage.setBackgroundResource(0);
			rigImageY.setBackgroundResource(0);
			rigImageYo.setBackgroundResource(0);
			rigImageD.setBackgroundResource(0);
			rigImageT.setBackgroundResource(0);
			rigImageS.setBackgroundResource(0);
		}

		if (textView != null) {
			textView.setBackgroundResource(0);
			textView.setTag(tagBean);
		}

		// Blank cells get the no-entry color and skip setToday entirely.
		if (key == null) {
			textView.setBackgroundColor(FuncApp.mNoColor);
			return;			
		}
		
		textView.setBackgroundColor(FuncApp.mNoTodoColor);
		
		//予定アイコン
		if (detail != null) {
			if (detail.getRowid() == null) {
				oneImage.setImageResource(R.drawable.mark);
				if (handList != null) {
					for (Memo hand : handList) {
						if (hand.getHusen1().equals("Y")) {
							rigImage.setBackgroundResource(R.drawable.husen1);
						}
						if (hand.getHusen2().equals("Y")) {
							rigImageY.setBackgroundResource(R.drawable.husen2);
						}
						if (hand.getHusen3().equals("Y")) {
							rigImageYo.setBackgroundResource(R.drawable.husen3);
						}
						if (hand.getHusen4().equals("Y")) {
							rigImageD.setBackgroundResource(R.drawable.husen4);
						}
						if (hand.getHusen5().equals("Y")) {
							rigImageT.setBackgroundResource(R.drawable.husen5);
						}
						if (hand.getHusen6().equals("Y")) {
							rigImageS.setBackgroundResource(R.drawable.husen6);
						}
					}
				}
			}
		}
		
		tagBean.setCalen(false);

		textView.setTag(tagBean);

		// Ends every dated cell with setToday, so selection and today highlighting happen on every
		// redraw.
		setToday(textView, key, yearcmn, monthcmn, datecmn, weekcmnNp, true);

	}

	/**
	 * カレンダー選択
	 * @param v
	 */
	public void onClickText(View v, boolean bolCal) {

		// Selects the day shown by the tapped cell. The previous cell is recolored first while day
		// still holds its date; then day, the list and the new highlight follow.
		TextView selecedText = (TextView) v;

		if (selecedText.getText().toString().equals("")) {
			return;
		}	
		
		try {
			if (mSeleCalone != null) {
		        // day is taken from the old cell's text so the call below recolors that cell with
		        // its own date and bolCal false, which removes its selected style.
		        day = Integer.valueOf(mSeleCalone.getText().toString()).intValue();
		        String preDay = UtilString.dateformat(year, month, day);
		       	mTmpcal = UtilString.toCalendar(year, month,  day, mTmpcal);
		        int wekcmn = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
		        setToday(mSeleCalone, preDay, year, month, day, wekcmn, false);
			}
		} catch(Exception e) {
			Log.v("aaa", e.toString());
		}
		
		mSeleCalone = selecedText;
		
        day = Integer.valueOf(selecedText.getText().toString()).intValue();
		String hiduke = UtilString.dateformat(year, month, day);
		int wek = 0;
       	mTmpcal = UtilString.toCalendar(year, month,  day, mTmpcal);
		try {
	        wek = mTmpcal.get(Calendar.DAY_OF_WEEK);
		} catch(Exception e) {
			Log.v("aaa", e.toString());
		}
		// The list is rebuilt before the highlight, so setToday can show the new day's entry
		// count.
		selectedTask();
		
		setToday(mSeleCalone, hiduke, year, month, day, wek, true);

		mBolcalenLong = false;
	}

	/**
	 * Rebuilds the whole grid for year and month: computes where day 1 falls, loads the month's
	 * holidays, day marks, memos and all osirase rows, sizes every cell to the screen, and fills
	 * each cell's number, icons and colors.
	 */
	private void calcFields() {
		
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month-1, 1);
		startDay = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		lastDate = calendar.get(Calendar.DATE);

		
		int weekgoto = FuncApp.mStartweek_key;
		// Turns DAY_OF_WEEK (1 = Sunday) into a column index for the chosen first weekday.
		// Example: a month starting on Wednesday gives 3; with mStartweek_key 1, (3 + 6) % 7 = 2,
		// so day 1 sits in the third column.
		startDay--;
		startDay = startDay+(7-weekgoto);
		startDay = startDay % 7;

		// If reading the date back throws because day does not exist in this month, day is set to
		// the month's last date.
		Calendar calendarCmn = mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		try {
			calendarCmn.get(Calendar.DATE);
		} catch(Exception e) {
			day = lastDate;
		}
		
		//DBアクセス
		String firstDay = UtilString.dateformat(year, month, 1);
		calendar.set(year, month-1, 1);
		int lastDate = calendar.getActualMaximum(Calendar.DATE);
		String lastDay = UtilString.dateformat(year, month, lastDate);
		
		mHolidayList = mFuncApp.getHoliday(this, firstDay, lastDay);
		
        //DBアクセス
		String filter = "(hiduke" + " >= ?" + " and " + "hiduke" + " <= ?)";
		String[] filterArg = new String[] {firstDay, lastDay};
		mDayMemolist = mDayMemoDao.list(filter, filterArg, "hiduke");

        //DBアクセス
		List<Memo> listCmn;
		filter = "(hiduke" + " >= ?" + " and " + "hiduke" + " <= ?)";
		String[] filterArg2 = new String[] {firstDay, lastDay};
		listCmn = mMemoDao.list(filter, filterArg2, "hiduke,_id" );

		// Osirase rows are loaded without a date filter; getListSelecedAllTask asks
		// CalenUtil.chkCalen for each date whether a row falls on it.
		mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");

        int grid_width[] = new int[] {0, 0, 0, 0, 0, 0, 0};	
		int abeWidth;
		int device_Width;
		int gridcol_width;
		// In landscape the calendar gets half of mviewWidth. Each column is an integer seventh of
		// that width; the pixels left over are handed out as one-pixel widenings through
		// grid_width.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			abeWidth = mviewWidth / 2;
			gridcol_width = abeWidth / 7;
			device_Width = mviewWidth / 2;
		} else {
			gridcol_width = mviewWidth / 7;
			device_Width = mviewWidth;
		}
	    int grid_remain_width = device_Width - (gridcol_width * 7);
	    for(int k=grid_remain_width; k>=0; k--) {
	       grid_width[k] = 1;
	    }

		LinearLayout linearkokoku = (LinearLayout) findViewById(R.id.ads);
		
		double offset;
	    double work;
		// Cell height is a share of the free height: in landscape 80% of the screen height minus
		// the month title, footer and twice the status bar; in portrait a share chosen by
		// mCalenderwide of mviewHeight minus the ads bar.
		if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			double footHeight = ((LinearLayout)findViewById(R.id.linearfoot)).getLayoutParams().height;
			work = 0.80;
			offset = mdHeight - txtmonth.getTextSize() - footHeight - intstatusbar*2;
		} else {
			if (FuncApp.mCalenderwide == 0) {
				work = 0.40;
				offset = mviewHeight - linearkokoku.getLayoutParams().height;
			} else if (FuncApp.mCalenderwide == 1) {
				work = 0.60;
				offset = mviewHeight - linearkokoku.getLayoutParams().height;
			} else if (FuncApp.mCalenderwide == 2) {
				work = 0.50;
				offset = mviewHeight - linearkokoku.getLayoutParams().height;
			} else if (FuncApp.mCalenderwide == 3) {
				work = 0.30;
				offset = mviewHeight - linearkokoku.getLayoutParams().height;
			} else if (FuncApp.mCalenderwide == 4) {
				work = 0.35;
				offset = mviewHeight - linearkokoku.getLayoutParams().height;
			} else {
				work = 0.40;
				offset = mviewHeight - linearkokoku.getLayoutParams().height;
			}
		}

		// Divided over six rows. Example: portrait, mCalenderwide 1, mviewHeight 1800, ads height
		// 150: (1650 * 0.60) / 6 = 165 pixels per row.
		int grid_height = (int) ((offset * work) / 6);
	    LinearLayout linegyou = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
	    linegyou.setOnClickListener( this.weekClickListener);
	    linegyou.getLayoutParams().width = gridcol_width-2;
	    linegyou.getLayoutParams().height = grid_height-2;
	    btnWeek1.getLayoutParams().width = gridcol_width-2;
	    btnWeek1.getLayoutParams().height = grid_height-2;

	    TextView textview;
		float fontwork = 1;
	    // Font setting "1" and "2" shrink the day number, "4" and "5" enlarge it (more when
	    // mScaledDensity is below 1), and any other value keeps it.
	    if (FuncApp.mCalenfontsize.equals("1")) {
		    fontwork = 0.6f;
	    } else if (FuncApp.mCalenfontsize.equals("2")) {
		    fontwork = 0.8f;
	    } else if (FuncApp.mCalenfontsize.equals("4")) {
	    	if (mScaledDensity < 1) {
		    	fontwork = 1.3f;
	    	} else {
			    fontwork = 1.1f;
			}
	    } else if (FuncApp.mCalenfontsize.equals("5")) {
	    	if (mScaledDensity < 1) {
			    fontwork = 1.5f;
	    	} else {
		    	fontwork = 1.3f;
			}
	    }

		if (mSeleHand == null) {
			mSeleHand = new Memo();
		}

	   	UtilString.toCalendar(mSeleHand.getHiduke(), mTmpcal);
	    int weekcmn = 0;
	    int HizukeWeek = 0;

    	float textSize = 0;
    
    	for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {

				// The cell views are looked up once and then cached. Each calcell gets the swipe
				// and tap listener and the long-click vibration.
				if (calviews[0][i][j] == null) {
					View vCal = mViewNow.findViewById(mCellsId[i][j]);
				    TextView targetcal = (TextView) vCal.findViewById(R.id.calcell);
					calviews[0][i][j] = vCal;
					cells[0][i][j] = targetcal;
					cells[0][i][j].setOnTouchListener(flipperTouchListener);
					cells[0][i][j].setOnLongClickListener(calenLongClickListener);
				}
			    
		        mBolOneDayDone = false;

				//週のタイトル
				int weeknp = (FuncApp.mStartweek_key+j)%7;
				int weekcmnNp = weeknp;
		        
				TextView tvw2 = cells[0][i][j];

				if (i == 0) {
					textview = new TextView(this);
					switch(j) {
					case 0:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle01);
						break;
					case 1:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle02);
						break;
					case 2:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle03);
						break;
					case 3:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle04);
						break;
					case 4:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle05);
						break;
					case 5:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle06);
						break;
					case 6:
						textview = (TextView)mViewNow.findViewById(R.id.caltitle07);
						break;
					}
					
					// Row 0 also writes the weekday header above each column in the same order and
					// colors.
					int idx = (FuncApp.mStartweek_key+j)%7;
					textview.setText(getText(ConstApp.WEEKNANME[idx]));
					switch(idx) {
						case 0:
							textview.setTextColor(FuncApp.mFont_WeekTitleSunColor);
							break;
						case 6:
							textview.setTextColor(FuncApp.mFont_WeekTitleSatColor);
							break;
						default:
							textview.setTextColor(FuncApp.mFont_WeekTitleColor);
					}
					textview.setWidth(gridcol_width+grid_width[j]);
					
					setTextSize(textview);
					
				}
				
				RelativeLayout cal = (RelativeLayout)tvw2.getParent();
				cal.getLayoutParams().width = gridcol_width+grid_width[j];
				cal.getLayoutParams().height = grid_height;
				cal.setBackgroundResource(R.drawable.oneback);

				TextView txtday = (TextView)((View)tvw2.getParent()).findViewById(R.id.calday);
				TextView tvw = (TextView)((View)tvw2.getParent()).findViewById(R.id.calcell);

				setTextSize(txtday);
				// The base size is captured only once, so rescaling on later redraws starts from
				// the original size rather than an already scaled one.
				if (mIniCalenSize == 0) {
					mIniCalenSize = txtday.getTextSize();
				}
				if (textSize == 0) {
					textSize = mIniCalenSize * fontwork;
				}					
				txtday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// calcell text is transparent; it only carries the date number that the tap and
				// step code read, while calday shows the visible number.
				tvw.setTextColor(Color.parseColor("#00000000"));
				
				tvw.getLayoutParams().height = grid_height;

				//husen
				ImageView rigImage = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgrt);
				ImageView rigImageY = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgrt2);
				ImageView rigImageYo = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgrt3);
				ImageView rigImageD = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgrt4);
				ImageView rigImageT = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgrt5);
				ImageView rigImageS = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgrt6);
				ImageView wdImage = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimg);
				ImageView wdImageT = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimgt);
				ImageView wdImage3 = (ImageView)((View)tvw2.getParent()).findViewById(R.id.calcellimg3);

				rigImage.getLayoutParams().height = grid_height/6;
				rigImage.getLayoutParams().width = (gridcol_width+grid_width[j])*2/5;
				rigImageY.getLayoutParams().height = rigImage.getLayoutParams().height;
				rigImageYo.getLayoutParams().height = rigImage.getLayoutParams().height;
				rigImageD.getLayoutParams().height = rigImage.getLayoutParams().height;
				rigImageT.getLayoutParams().height = rigImage.getLayoutParams().height;
				rigImageS.getLayoutParams().height = rigImage.getLayoutParams().height;

				rigImageY.getLayoutParams().width = (gridcol_width+grid_width[j])*2/5;
				rigImageYo.getLayoutParams().width = (gridcol_width+grid_width[j])*2/5;
				rigImageD.getLayoutParams().width = (gridcol_width+grid_width[j])*2/5;
				rigImageT.getLayoutParams().width = (gridcol_width+grid_width[j])*2/5;
				rigImageS.getLayoutParams().width = (gridcol_width+grid_width[j])*2/5;
				wdImage.getLayoutParams().height = grid_height/3;
				wdImageT.getLayoutParams().height = wdImage.getLayoutParams().height;
				wdImage3.getLayoutParams().height = wdImage.getLayoutParams().height;
				wdImage.getLayoutParams().width = wdImage.getLayoutParams().height;
				wdImageT.getLayoutParams().width = wdImage.getLayoutParams().height;
				wdImage3.getLayoutParams().width = wdImage.getLayoutParams().height;

				String key = "";
				int number = j+(i*mCellsId[i].length);
				// Example with startDay 2 and lastDate 31: cells 0 and 1 are blank, cell 2 is day
				// 1, cell 32 is day 31, and cells 33 to 41 are blank.
				if (startDay > number || number - startDay >= lastDate) {
					setCalenColor(tvw2, null, null, 0,0,0, 0, 0, 0, 0,  null);
					tvw2.setText("");
			        txtday.setText("");
			        txtday.setTag(R.string.keyday, "");
				} else {
					int datecmn = number - startDay + 1;
					key = UtilString.dateformat(year, month, datecmn);
					// weekcmn starts at the DAY_OF_WEEK of the 1st, because calendar was set to
					// the 1st above, and advances one per dated cell, wrapping 7 to 1 and counting
					// weeks in HizukeWeek.
					if (weekcmn == 0) {
						weekcmn = calendar.get(Calendar.DAY_OF_WEEK);
					} else {
						weekcmn++;
						if (weekcmn > 7) {
							weekcmn = 1;
							HizukeWeek++;
						}
					}
					if (HizukeWeek == 0) {
						HizukeWeek = calendar.get(Calendar.WEEK_OF_MONTH);
					}
					tvw2.setText(String.valueOf(datecmn));
					txtday.setText(String.valueOf(datecmn));
			        txtday.setTag(R.string.keyday, String.valueOf(datecmn));

					// Paints the cell first as an empty day; it is painted again with a MemoDetail
					// only when the day has entries.
					setCalenColor(tvw2, key, null, year, month, datecmn, 0, 0, 0, weekcmnNp, null);
					
			        // Passes the month's memo list, so no query runs per cell.
			        List<Memo> handList = getListSelecedAllTask(datecmn, false, listCmn);
					if (handList.size() > 0) {
						setCalenColor(tvw2, key, new MemoDetail(), year, month, datecmn, weekcmn, HizukeWeek, lastDate, weekcmnNp, handList );
					}
				}
			}
		}
	}

	/**
	 * データSQL実行
	 * @param ret NEXTCAL等(カレンダー移動) or それ以外
	 */
	public void setData(int ret) {

		// The final selectedTask call makes the list match day after calcFields, which can clamp
		// day to the month's last date.
		selectedTask();
		
		if(ret == NEXTCALNUM) {
			year = year + 1;
		}
		if(ret == PREVCALNUM) {
			year = year - 1;
		}
		
		// Month moves wrap across years: NEXTCAL from month 12 gives year + 1, month 1; PREVCAL
		// from month 1 gives year - 1, month 12.
		if(ret == NEXTCAL) {
			month++;
			if(month >= 13) {
				year++;
				month = 1;
			}
		}
		
		if(ret == PREVCAL) {
			month--;
			if(month <= 0) {
				year--;
				month = 12;
			}
		}
       	mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
       	
       	String language = this.getResources().getConfiguration().locale.getCountry();

		TextView yearTextView;
		TextView mo2TextView;
		yearTextView = (TextView)findViewById(R.id.txtyear);
        txtmonth = (TextView)findViewById(R.id.txtmonth);
        mo2TextView = (TextView)findViewById(R.id.txtmonth2);
        
        // For country JP the year and month are shown as numbers with the 年 and 月 suffixes;
        // elsewhere the month name comes from the MMMM pattern and the suffix view is emptied.
        if (language.equals("JP")) {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	        yearTextView.setText(sdf.format(mTmpcal.getTime()) + "年"); 
	
	        sdf = new SimpleDateFormat("M");
	        txtmonth.setText(sdf.format(mTmpcal.getTime())); 
	        mo2TextView.setText("月");
        } else {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	        yearTextView.setText(sdf.format(mTmpcal.getTime())); 
	
	        sdf = new SimpleDateFormat("MMMM");
	        txtmonth.setText(sdf.format(mTmpcal.getTime())); 
	        mo2TextView.setText("");
        }
        txtmonth.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		mo2TextView.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		yearTextView.setTextColor(FuncApp.mCalendertitle_Fontcolor);

        setTextSize(txtmonth);
        setTextSize(mo2TextView);
        setTextSize(yearTextView);

		calcFields();
		
		selectedTask();
		
	}

	/**
	 * Builds the entry list for one date of the shown month. First come the osirase rows that
	 * CalenUtil.chkCalen places on that date, each replaced by a stored memo linked to it on that
	 * date when one exists. Then come stored memos for the date that are linked to no current
	 * osirase row.
	 */
	private List<Memo> getListSelecedAllTask(int datecmn, boolean isCall, List<Memo> listCmn) {

		List<Memo> resulthandList = new ArrayList<Memo>();

		List<Memo> handList;
		
		String datecmn2 = UtilString.dateformat(year, month, datecmn);
		int weekcmn;
		int weekhedcmn;
		int weekcmnNp;
       	mTmpcal = UtilString.toCalendar(year, month,  datecmn, mTmpcal);
		// Example for the catch below: day 31 in a 30-day month becomes 30, and the field day is
		// changed as well.
		try {
			weekcmn = mTmpcal.get(Calendar.DAY_OF_WEEK);
			weekhedcmn = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			weekcmnNp = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch(Exception e) {
			// 存在しない日付は月末日に補正
			mTmpcal.set(year, month-1, 1);
			datecmn = mTmpcal.getActualMaximum(Calendar.DATE);
			day = datecmn;
			datecmn2 = UtilString.dateformat(year, month, datecmn);
			mTmpcal.set(year, month-1, day);
			weekcmn = mTmpcal.get(Calendar.DAY_OF_WEEK);
			weekhedcmn = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			weekcmnNp = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}
		
        //TODOの表示
       	mTmpcal = UtilString.toCalendar(year, month, datecmn, mTmpcal);
		int yearcmn = year;
		int monthcmn = month;
		int monthdaycmn = mTmpcal.getActualMaximum(Calendar.DATE);

		// With no month list given, only that date's memos are queried.
		if (listCmn == null) {
			// DBアクセス
			String[] filterArg = new String[] {datecmn2};
			handList = mMemoDao.list("hiduke = ?", filterArg, "hiduke,_id");
		} else {
			handList = listCmn;
		}

		mBolOneDayDone = true;
		if (mOsiraseList != null) {
			for(Osirase osirase : mOsiraseList) {
				if (CalenUtil.chkCalen(osirase, yearcmn, monthcmn, datecmn, weekcmn, weekhedcmn, weekcmnNp, monthdaycmn)) {
					Memo hand = new Memo();
					hand.setTitle(osirase.getTitle());
					hand.setContent(osirase.getContent());
					hand.setIdosirase(osirase.getRowid());
					hand.setHiduke(datecmn2);
					// A generated entry gets the negated osirase rowid, so rowid 7 gives -7, which
					// keeps it apart from stored memo ids.
					hand.setRowid(osirase.getRowid() * (-1L));
					hand.setIdosirase(osirase.getRowid());
					hand.setHusen1(osirase.getHusen1());
					hand.setHusen2(osirase.getHusen2());
					hand.setHusen3(osirase.getHusen3());
					hand.setHusen4(osirase.getHusen4());
					hand.setHusen5(osirase.getHusen5());
					hand.setHusen6(osirase.getHusen6());
					for (Memo tmpHand : handList) {
						if (tmpHand.getIdosirase().equals(osirase.getRowid())
					        && tmpHand.getHiduke().equals(datecmn2)) {
							hand = tmpHand;
							break;
						}
					}
					resulthandList.add(hand);
				}
			}
		}
				
		boolean isDb;
		if (handList != null) {
			for (Memo tmpHand : handList) {
				if (tmpHand.getHiduke().equals(datecmn2)) {
		        	isDb = true;
					if (mOsiraseList != null) {
						for(Osirase osirase : mOsiraseList) {
							// A stored memo whose idosirase matches any osirase row is left out
							// here, because it can only appear in place of its osirase entry
							// above.
							if (tmpHand.getIdosirase().equals(osirase.getRowid())) {
				        		isDb = false;
				        		break;
							}
						}
					}
					if (isDb) {
						resulthandList.add(tmpHand);
					}
				}
			}
		}
		
		mBolOneDayDone = false;
		return resulthandList;
	}
	
	/**
	 * Rebuilds mAdapter for day and keeps mSeleHand pointing into it. A selection with no rowid
	 * becomes the first entry or an empty Memo; one with a rowid is swapped for the list's object
	 * with the same rowid when present.
	 */
	public void selectedTask() {
		List<Memo> handList;
		handList = getListSelecedAllTask(day, true, null);
		mAdapter = new MainListAdapter(this, R.layout.mainlist_row, handList);
        mListTaskView.setAdapter(mAdapter);
       	
        if (mSeleHand != null) {
	        if (mSeleHand == null || mSeleHand.getRowid() == null) {
		        if (mAdapter.getCount() > 0) {
		        	mSeleHand = mAdapter.getItem(0);
				} else {
					mSeleHand = new Memo();
				}
			} else {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (mSeleHand.getRowid().equals(mAdapter.getItem(i).getRowid())) {
						mSeleHand = mAdapter.getItem(i);
						break;
					}
				}
			}
		} else {
			
			if (mAdapter.getCount() > 0)
				mSeleHand = mAdapter.getItem(0);
			else
				mSeleHand = new Memo();
		}

	}    

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// After the exact-alarm permission screen, alarms are scheduled only when the permission
		// was granted.
		if (requestCode == UtilEtcCmn.REQUEST_CODE_SCHEDULE_EXACT_ALARM) {
			AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && manager.canScheduleExactAlarms()) {
				setAlarm();
			}
		}

		// Returning from a child activity arrives here before onResume, so clearing the flag keeps
		// onResume from asking for the password again.
		mIsHomeBtn = false;
		if (requestCode == CALENVIEW_ID) {
			setData(INICAL);
		}
		if (requestCode == TASKVIEW_ID) {
			setData(INICAL);
		}

		// A result from request code 0 or 1 carries KEY_ROWID as a string; that memo is loaded as
		// the selection and its id is saved as calenid_key before the redraw.
		if ((requestCode == 1 && resultCode == RESULT_OK) || ( requestCode == 0 && resultCode == RESULT_OK) ) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				String rowidStr = extras.getString("KEY_ROWID");
				Long rowid = Long.valueOf(rowidStr);
				mSeleHand = mMemoDao.load(rowid);
				if (mSeleHand != null) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong("calenid_key", mSeleHand.getRowid());
					editor.commit();
				}
				setData(INICAL);
			}
		}
		// After settings, preferences are re-read into FuncApp and the grid is rebuilt with the
		// new sizes and colors.
		if (requestCode == PREFERENCE_ID) {
            SharedPreferences sharedPreferencesIn = PreferenceManager.getDefaultSharedPreferences(this);
            FuncApp.mScreen = sharedPreferencesIn.getString("screen_key", "0");
            FuncApp.getSharedPreferences(sharedPreferencesIn, this);
			UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            calcFields();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 5 follow the same order as the positions that onMenuSelected handles.
		menu.add(0, 0, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 1, 0, R.string.password).setIcon(R.drawable.password);
		menu.add(0, 2, 0, R.string.repeat).setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(0, 3, 0, R.string.cmnimpexp).setIcon(android.R.drawable.ic_menu_upload);
		menu.add(0, 4, 0, R.string.recovery).setIcon(android.R.drawable.ic_menu_directions);
		menu.add(0, 5, 0, R.string.exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}
	
	// オプションメニュー選択時のリスナー
	public boolean onMenuSelected(int item) {
		
		switch (item) {
	
		// 設定メニューが選択された場合
		case 0:
			startActivityForResult(new Intent(this, PreferenceAppActivity.class), PREFERENCE_ID);
			break;
	
		// パスワードの変更を選んだ場合
		case 1:
			passwordSettingClick();
			break;

		case 2:
			// Uses PREFERENCE_ID as its request code, so preferences are re-read when
			// AlarmViewActivity returns.
			startActivityForResult(new Intent(this, AlarmViewActivity.class), PREFERENCE_ID);
			break;

		// メニューが選択された場合
		case 3:
			// The choice dialog preselects entry 0 and the OK handler reads selectitem, so it is
			// reset before every showing.
			selectitem = 0;
			AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(this);
			alertDlg2.setTitle(R.string.cmnimpexp);
			alertDlg2.setSingleChoiceItems( R.array.impexp_entries , 0, new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which) {
		        	selectitem = which;
		        }
		    });
			alertDlg2.setPositiveButton(
		        "OK",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
			        	switch(selectitem) {
				            case 0:
								UtilNetCmn.netbackupCmn(MainActivity.this, "MEMOCALEN.db", ZIPDIR, APPDIR, APPNAME, "info.androidx.memocalenf");
				            	break;
				            case 1:
					            AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
					            alertDlg.setTitle(R.string.exp);
					            alertDlg.setMessage(APPDIR + getText(R.string.exportmsg));
					            alertDlg.setPositiveButton(
					                "OK",
					                new DialogInterface.OnClickListener() {
					                    public void onClick(DialogInterface dialog, int which) {
					                    	// Export starts the data-file writer and the copy to
					                    	// outside storage at the same time, after the user
					                    	// confirms.
					                    	mTaskw = new FileWriteReqTask(MainActivity.this);
											mTaskw.execute();

											FileSdToOutTask task3 = new FileSdToOutTask(MainActivity.this, APPNAME);
											task3.execute();
					            		
					                    }
					                });
					            alertDlg.create().show();
				            	break;
				            case 9:
					            AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(MainActivity.this);
					            alertDlg2.setTitle(R.string.imp);
					            alertDlg2.setMessage(APPDIR + getText(R.string.importmsg));
					            alertDlg2.setPositiveButton(
					                "OK",
					                new DialogInterface.OnClickListener() {
					                    public void onClick(DialogInterface dialog, int which) {
					    					mTask = new FileReqTask(MainActivity.this);
					    					mTask.execute();
					                    }
					                });
					            alertDlg2.create().show();
				            	break;
						}
		            }				
		        }
			);
			alertDlg2.setNegativeButton(
		        "Cancel",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	//何もしない
		            }
		        }
			);
			alertDlg2.create().show();
			break;

		case 4:
			recoverSdcard();
			break;

		case 5:

			// Raising mIsExit makes onDestroy end the process after finish.
			mIsExit = true;
            finish();
			break;

		// メニューが選択された場合
		case 996:
			copytoSdcard();

			break;

		// メニューが選択された場合
		case 991:
			mMode = true;			
			mMarkMode = 1;
			mMarkId = SelectMarkAdapter.mThumbIds[0];
			mMarkPos = 0;

	        LinearLayout markLayout = (LinearLayout)findViewById(R.id.marklayout);
	        LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.daymark, null);
	        mMarkSample=(ImageView)layout.findViewById(R.id.marksample);
	        mMarkSample.setImageResource(SelectMarkAdapter.mThumbIds[0]);
	        mButtonMark=(Button)layout.findViewById(R.id.BtnMark);
	        mButtonMark.setOnClickListener(markClickListener);
	        mButtonMark2=(Button)layout.findViewById(R.id.BtnMark2);
	        mButtonMark2.setOnClickListener(markClickListener);
	        setMarkButtonText();
	        Button button = (Button) layout.findViewById(R.id.BtnMarkClose);
	        button.setOnClickListener(removeMarkClickListener);
	        markLayout.addView(layout);

			break;
	
		case 998:
			UtilNetCmn.netbackupCmn(this, "MEMOCALEN.db", ZIPDIR, APPDIR, APPNAME, "info.androidx.memocalenf");
			 break;	
		}
	
		return true;
	}

	/**
	 * Opens the recovery choice with the first option checked; okRecoverDialogClickListener reads
	 * the choice and asks for confirmation.
	 */
	private void recoverSdcard() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));

		mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
		mRadioRecover.check(R.id.radioRecover1);
		
		Button okButton = (Button)mDialog.findViewById(R.id.BtnOk);
		Button cancelButton = (Button)mDialog.findViewById(R.id.BtnCancel);

		okButton.setOnClickListener(okRecoverDialogClickListener);
		cancelButton.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
		
	}

	/**
	 * Two-step confirmation: the first dialog's buttons choose the direction, to outside storage
	 * or from it, and a second dialog must be confirmed before the matching copy task runs.
	 */
	private void copytoSdcard() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(R.string.sdcopy);
        alertDlg.setMessage(R.string.sdcopysummary);
        alertDlg.setPositiveButton(
            R.string.sdcopytoout,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
    				
    				AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
    		        alertDlg.setTitle(R.string.sdcopy);
    		        alertDlg.setMessage(R.string.sdcopytoout);
    		        alertDlg.setPositiveButton(
    		            "OK",
    		            new DialogInterface.OnClickListener() {
    		                public void onClick(DialogInterface dialog, int which) {   
   								FileSdToOutTask fileTask = new FileSdToOutTask(MainActivity.this, APPNAME);
   								fileTask.execute();
    		            	}
    		            });
    		        alertDlg.create().show();
            	}
            });
        alertDlg.setNegativeButton(
            R.string.sdcopyfromout,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {    				
     				AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
     		        alertDlg.setTitle(R.string.sdcopy);
     		        alertDlg.setMessage(R.string.sdcopyfromout);
     		        alertDlg.setPositiveButton(
     		            "OK",
     		            new DialogInterface.OnClickListener() {
     		                public void onClick(DialogInterface dialog, int which) {   
    								FileSdFromOutTask fileTask = new FileSdFromOutTask(MainActivity.this, APPNAME);
    								fileTask.execute();
     		            	}
     		            });
     		        alertDlg.create().show();
                }
            });
        alertDlg.setCancelable(true);
        alertDlg.create().show();

	}

	private void passwordInputClick() {

		
		// Skips the prompt when already logged in, unless the user came back from Home, and skips
		// it when no password is set.
		if (bolLogin && !mIsHomeBtn) {
			return;
		}

		if (FuncApp.mPassword.equals("")) {
			return;
		}

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// The login dialog cannot be cancelled by touching outside; its result comes back through
		// execCalc or backCalc with NUM_PASSINPUT.
		DialogCalc dialog = new DialogCalc(this, "", NUM_PASSINPUT, false, getText(R.string.password).toString());
		dialog.setEmpty(true);
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Opens password setup with both boxes holding the current password in their tags and showing
	 * *** when one is set. The digit pads fill the tags through execCalc, and OK compares them.
	 */
	private void passwordSettingClick() {

		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		
		TableRow buyTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
		buyTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);
		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		} else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}

		Button okButton = (Button)mDialog.findViewById(R.id.BtnOk);
		Button cancelButton = (Button)mDialog.findViewById(R.id.BtnCancel);

		okButton.setOnClickListener( okPassSettingDialogClickListener);
		cancelButton.setOnClickListener( cancelDialogClickListener);
		mDialog.show();

	}

	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Each box opens its own digit pad; the type code tells execCalc which button receives
			// the digits.
			if (v == mBtnPass) {
	            DialogCalc dialog2 = new DialogCalc(MainActivity.this, "", NUM_PASS, false, getText(R.string.password).toString());
	            dialog2.setEmpty(true);
	            dialog2.show();
			} 
			if (v == mBtnRepass) {
	            DialogCalc dialog2 = new DialogCalc(MainActivity.this, "", NUM_REPASS, false, getText(R.string.password).toString());
	            dialog2.setEmpty(true);
				dialog2.show();
			} 

		}
	};

	/**
	 * DialogCalc result callback. For the setting codes, the entered digits go into the button
	 * tag, which is what gets compared and saved. For the login code, the input is checked against
	 * the stored password, either the result or the raw input. A mismatch or an error clears the
	 * login and closes the activity.
	 */
	public void execCalc(String kakuti, String target, int type) {
		
		if (type == NUM_PASS) {
			if (target.equals("")) {
				target = "";
			}
			mBtnPass.setTag(target);
			
			if (target.equals("")) {
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(target);
			}
			
		}
		if (type == NUM_REPASS) {
			if (target.equals("")) {
				target = "";
			}
			mBtnRepass.setTag(target);
			
			if (target.equals("")) {
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(target);
			}
		}
		if (type == NUM_PASSINPUT) {
			bolLogin = false;
			try {
				if (FuncApp.mPassword.equals(kakuti) || FuncApp.mPassword.equals(target) ) {
					bolLogin = true;
				} else {
					finish();
				}
			} catch(Exception e) {
				finish();
			}
		}
	}
	
	/**
	 * Backing out of the login pad counts as a failed login and closes the activity.
	 */
	public void backCalc(int type) {
		if (type == NUM_PASSINPUT) {
			bolLogin = false;
			finish();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the selected memo's rowid, or -1 when it has none; onRestoreInstanceState reloads
		// the memo, or starts an empty one for a negative value.
		if (mSeleHand != null && mSeleHand.getRowid() != null) {
			outState.putLong("rowid", mSeleHand.getRowid().longValue());
		} else {
			outState.putLong("rowid", -1);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		Long rowid = Long.valueOf(savedInstanceState.getLong("rowid"));
		if (rowid.longValue() >= 0) {
			mSeleHand = mMemoDao.load(rowid);
		} else {
			mSeleHand = new Memo();
		}

	}

	@Override
	public void onBackPressed() {
		
		// Clears the login, so a later passwordInputClick prompts again. The back key is then
		// handed to AdsViewCmn instead of super.
		bolLogin=false;
		
		AdsViewCmn.getEndViewsetAdsStatus(this, this.getText(R.string.FREE).toString(), new FuncApp(), FuncApp.mIsOpenEnd);
	};
	
	@Override
	public void onStop() {
		// Backs up on every stop, so the saved copy follows each visit to the screen.
		savebackup();
		super.onStop();
	}
	
	/**
	 * Opens and closes the database to check it is readable before backupBeforFile copies it and
	 * Android's backup service is told about the change. A failure only shows a toast pointing to
	 * recovery.
	 */
	private void savebackup() {
		if (!mIsErr) {
			try {
				DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
				// DBアクセス
				SQLiteDatabase db = helper.getReadableDatabase();
				db.close();
				helper.close();
				UtilCipher.backupBeforFile(this);
				requestBackup();
			} catch(Exception e) {
				Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover ",Toast.LENGTH_LONG).show();
			}
		}
	}

	public void requestBackup(){
		// dataChanged asks Android's backup service to schedule a backup pass for this app.
		BackupManager mBM = new BackupManager(this);
		mBM.dataChanged();
	}

	@Override
	public void onDestroy() {
		
		// Alarms are rescheduled from the current memos each time the screen is destroyed.
		setAlarm();
		
		savebackup();
			
		try {
			AdsViewCmn.execFinish(this);
	    	UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch(Exception e) {
		}
		super.onDestroy();
		
		// Turns the standby setting off again after the activity is gone, undoing doStandby from
		// onCreate.
		UtilEtc.doStandby(this, false);

		// Only the Exit menu entry ends the process; other exits leave it running.
		if (mIsExit) {
			try {
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
			}
		}
	}
	
	public void editPreference() {
	}	

}
