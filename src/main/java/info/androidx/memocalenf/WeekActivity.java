/*
 * Shows one week of memos as seven list cells, each day combining recurring "Osirase" entries that
 * match that date with memos stored for it. onCreate sizes the cells from the display, loads every
 * Osirase once, and calls setData, which moves the reference date mHiduke, relabels the cells
 * through initView and fills each cell's ListView. Two week layouts alternate as the current view
 * (mViewNow) so that a horizontal flick can fill the hidden one and let the ViewFlipperExt animate
 * to it. Tapping a memo opens MemoListActivity, and returning from it redraws the same week.
 */
package info.androidx.memocalenf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.MemoDetailDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.AbstractBaseActivity;
import info.androidx.memocalenf.util.Kubun;
import info.androidx.memocalenf.util.RecodeDateTime;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends AbstractBaseActivity {
	public static final String KEY_HIDUKE			= "KEY_HIDUKE";
	public static final String KEY_STATUS			= "KEY_STATUS";
	/**
	 * Cell ids in display order; index i is the i-th day counted from the configured week start,
	 * in both initView and setData.
	 */
	public static final Integer[] mWeekView = {
		R.id.weekviewcell1,
		R.id.weekviewcell2,
		R.id.weekviewcell3,
		R.id.weekviewcell4,
		R.id.weekviewcell5,
		R.id.weekviewcell6,
		R.id.weekviewcell7,
	};

	/**
	 * Direction codes for setData: 0 and 1 move a month, 2 and 4 move seven days, and 3 or 9 keep
	 * the date; only INICAL also keeps the current layout instead of swapping it.
	 */
	private static final int NEXTCAL    = 2;
	private static final int NOWCAL     = 3;
	private static final int PREVCAL    = 4;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCALNUM = 0;
	public  static final int INICAL     = 9;
	
	private ViewFlipperExt mFlipper;

	/**
	 * Scratch calendar reused by setData; each step reloads it from a date string before doing
	 * arithmetic, because earlier steps leave it shifted.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();
	private int year ;
	private int month ;
	private int day  ;
	private MemoDao mMemoDao ;
	private MemoDetailDao mMemoDetailDao ;
	private OsiraseDao mOsiraseDao ;
	private SharedPreferences sharedPreferences;
	private String mStartHiduke ;
	private String mEndHiduke ;
	private String mHiduke ;
	private View mViewNow ;
	private View mViewWeek1 ;
	private View mViewWeek2 ;
	private List<Osirase> mOsiraseList  ;
	private Osirase mOsirase  ;
	private int mStatusBarHeight ;
	private int mViewHeight ;
	private int mViewWidth ;

	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Position of the last ACTION_DOWN, shared by every view that uses flipperTouchListener and
	 * read on the matching ACTION_UP.
	 */
	private float lastTouchX ;
	private float lastTouchY ;

	
	/*------------------------------------------------------
	 * onCreate
	-------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weekview);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		FuncApp.getSharedPreferences(sharedPreferences, this);
		UtilEtc.setScreenOrientation(this);
   	 	
   	 	mMemoDao  = new MemoDao(this) ;
   	 	mMemoDetailDao  = new MemoDetailDao(this) ;
   	 	mOsiraseDao  = new OsiraseDao(this) ;
		mHiduke = "" ;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without KEY_HIDUKE, mHiduke stays empty and setData converts that empty string
			// through UtilString.toCalendar.
			if (extras.get(KEY_HIDUKE) != null) mHiduke = extras.getString(KEY_HIDUKE);
			if (extras.get(KEY_STATUS) != null) mStatusBarHeight = extras.getInt(KEY_STATUS);
		}
		
		// スクリーンデータ取得
		Display disp = getWindowManager().getDefaultDisplay();
		// Height plus width is matched against a few known totals to pick a fixed bar height; any
		// other total falls back to the intrinsic height of a system drawable.
		int disphv = disp.getHeight() + disp.getWidth() ;
		int barMent;
		if ( disphv == 800 ) barMent = 25 ;
		else if ( disphv == 560 ) barMent = 19 ;
		else if ( disphv == 1280 ) barMent = 38 ;
		else if ( disphv == 1334 ) barMent = 29 ;
		else {
			// ステータスバーの高さを取得
			int iId = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android"); 
			barMent = getDrawable(iId).getIntrinsicHeight();
		}
		// A positive bar height passed in the intent overrides the table value, and a "Kindle"
		// model string overrides both.
		if (mStatusBarHeight > 0)  barMent = mStatusBarHeight;
		if (Build.MODEL.indexOf("Kindle") >= 0) barMent = 52 ;


		// バーの高さを減算。また、画面を２分割（横）or3分割（縦）にする。
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )  {
			// Two bar heights are taken off the display height before it is split into rows; e.g.
			// a 1280-high portrait display with barMent 38 gives (1280-76)/3 = 401 pixels per
			// cell.
			mViewHeight = (disp.getHeight() - barMent*2) / 2 ;
			mViewWidth = disp.getWidth() / 3;
		}
		else {
			mViewHeight = (disp.getHeight() - barMent*2) / 3 ;
			mViewWidth = disp.getWidth() / 2;
		}

		// ２つのビューを作成、その内の１つを選択
		mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
		mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);
		// The first layout is current at start; setData(INICAL) fills it without swapping.
		mViewNow = mViewWeek1 ;

		// Flipperの設定
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper) ;
		mFlipper.setOnTouchListener( flipperTouchListener );
	
		// Loaded once here, so Osirase changes made elsewhere only appear after the activity is
		// recreated.
		mOsiraseList = mOsiraseDao.list("", null, "jikanfrom,title,_id" );
	
		setData(INICAL);

	}


	/*--------------------------------------------------------------
	 * setData
	 * 週表示の各日のメモリストを作成
	---------------------------------------------------------------*/
	public void setData(int direction){
		
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal) ;			// 基準日付をセット
		// Every move targets the hidden layout, so the flipper can animate from the week still on
		// screen.
		if (direction != INICAL) {
			if (mViewNow == mViewWeek1) mViewNow = mViewWeek2 ;
			else mViewNow = mViewWeek1 ;
		}
		
		// 来月/先月の指定なら１か月、次週/前週の指定なら７日足す/引く
		if (direction == NEXTCALNUM){
			mTmpcal.add(Calendar.MONTH, 1);
		}
		if (direction == PREVCALNUM){
			mTmpcal.add(Calendar.MONTH, -1);
		}
		if (direction == NEXTCAL){
			mTmpcal.add(Calendar.DAY_OF_MONTH, 7);
		}
		if (direction == PREVCAL){
			mTmpcal.add(Calendar.DAY_OF_MONTH, -7);
		}
		// The shifted date is stored back into mHiduke, which keeps the position for the next
		// flick or redraw.
		mHiduke = dfyyyymmdd.format(mTmpcal.getTime()); 
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal) ;
		initView();

		// 開始/終了日付
		int wd = UtilString.toCalendar(mHiduke, mTmpcal).get(Calendar.DAY_OF_WEEK);
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal) ;
		// DAY_OF_WEEK runs 1..7 from Sunday, so wd-1 is 0..6; a positive offset would land after
		// the reference day, so 7 is taken off. Example with mStartweek_key 1: a Sunday (wd 1)
		// gives 1, corrected to -6, the Monday before; a Wednesday (wd 4) gives -2, also that
		// Monday.
		int offset = -((wd-1) - FuncApp.mStartweek_key);
		mTmpcal.add(Calendar.DAY_OF_MONTH, (offset>0?offset-7:offset));		// 週の開始曜日に合わせる

		String startHiduke = dfyyyymmdd.format(mTmpcal.getTime()); 
		mTmpcal.add(Calendar.DAY_OF_MONTH, 6);
		dfyyyymmdd.format(mTmpcal.getTime()); 
		Calendar weekcal = UtilString.toCalendar(startHiduke, mTmpcal) ;
		
		// リスト表示
		for(int i=0;i<7;i++) {
			List<Memo> rowList  = new ArrayList<Memo>();
			year = weekcal.get(Calendar.YEAR);
			month = weekcal.get(Calendar.MONTH)+1;		// 0-11 to 1-12
			day = weekcal.get(Calendar.DAY_OF_MONTH);
			mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal) ;
			// These values describe the day's position in its month and are what
			// CalenUtil.chkCalen uses to decide whether a recurring entry falls on this date.
			int WDay = 0 ;
			int WDay2 = 0 ;
			int WWeek = 0 ;
			int lastd = 0 ;
			try {
				WDay = mTmpcal.get(Calendar.DAY_OF_WEEK);
				WWeek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
				WDay2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				lastd = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			catch (Exception e){
				WDay = mTmpcal.get(Calendar.DAY_OF_WEEK);
				WWeek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
				WDay2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				lastd = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			String dayHiduke = UtilString.dateformat(year, month, day);
			String[] sqlArgs = { dayHiduke };
			// Memos stored for this exact date, ordered by date.
			List<Memo> MemoList = mMemoDao.list("hiduke = ?", sqlArgs, "hiduke");
			
			/* メモデータを取得し、オシラセが優先でリストを作成する */
			// 繰り返しカレンダーから当日分を取得
			if (mOsiraseList != null) {
				// Osirase entries come first, in the jikanfrom, title, _id order loaded in
				// onCreate.
				for (Osirase iosirase : mOsiraseList) {
					if (CalenUtil.chkCalen(iosirase, year, month, day, WDay, WWeek, WDay2, lastd)){
						Memo memo = new Memo() ;
						memo.setTitle(iosirase.getTitle());
						memo.setContent(iosirase.getContent());
						memo.setIdosirase(iosirase.getRowid());
						memo.setHiduke(dayHiduke);
						// A negative rowid marks an entry built from Osirase rather than read from
						// the memo table; e.g. Osirase 12 becomes rowid -12, and it is handed on
						// to MemoListActivity when tapped.
						memo.setRowid(iosirase.getRowid() * -1L); 	// rowidは繰り返しデータを指す負の値
						memo.setIdosirase(iosirase.getRowid());
						for (Memo imemo : MemoList) {
							// A memo stored for this day from this entry replaces the
							// Osirase-derived one.
							if (imemo.getHiduke().equals(dayHiduke) && imemo.getIdosirase().equals(iosirase.getRowid())) {
								memo = imemo ;
								break ;
							}
						}
						rowList.add(memo);
					}
				}
			}

			// Stored memos follow, but only those whose idosirase matches no loaded Osirase; memos
			// tied to an Osirase appear only through the loop above, and only when that Osirase
			// matches this day.
			if (MemoList != null) {
				for (Memo dbmemo : MemoList) {
					if (dbmemo.getHiduke().equals(dayHiduke)){
						boolean flg = true ;
						if (mOsiraseList != null) {
							for (Osirase iosirase : mOsiraseList) {
								if (dbmemo.getIdosirase().equals(iosirase.getRowid())){
									flg = false ;
									break;
								}
							}
						}
						if (flg) rowList.add(dbmemo);
					}
				}
			}

			ListView lv = (ListView) mViewNow.findViewById(mWeekView[i]).findViewById(R.id.ListView01);
			lv.setOnItemClickListener( listOnItemClickListener );
			ListAdapter adapter = new MainListAdapter(WeekActivity.this, R.layout.weeklist_row, rowList);
		    lv.setAdapter(adapter);
			
			weekcal.add(Calendar.DAY_OF_MONTH, 1);

		}
	}
	
	
	/*------------------------------------------------------
	 * メモデータを選択しメモ一覧へ送る
	-------------------------------------------------------*/
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is either a stored memo or an Osirase-derived one with a negative rowid.
			Memo memo = (Memo)parent.getAdapter().getItem(position);
			UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(WeekActivity.this, MemoListActivity.class);
			intent.putExtra("KEY_ROWID", memo.getRowid());
			intent.putExtra("KEY_HIDUKE", memo.getHiduke());
			// Request code 0 is the one onActivityResult checks to trigger a redraw.
			startActivityForResult(intent, 0);
		}
	};
	

	
	/* メモ一覧から戻ってきたときの処理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		  super.onActivityResult(requestCode, resultCode, intent);
		  // INICAL redraws the same week in the current layout without swapping, since the memo
		  // list may have changed data.
		  if (requestCode == 0) setData(INICAL);		// 更新の可能性もあるので再描画
	}

	
	/*------------------------------------------------------
	  WEEKVIEWの各セルの初期化
	-------------------------------------------------------*/
	private void initView(){
		// Works on mTmpcal2 and repeats setData's week-start offset so cell titles and list
		// contents refer to the same seven days.
		Calendar mmTmpcal = UtilString.toCalendar(mHiduke, mTmpcal2) ;
	    int wd = mmTmpcal.get( Calendar.DAY_OF_WEEK ) ;
	    int offset = -((wd-1) - FuncApp.mStartweek_key);
		mmTmpcal.add(Calendar.DAY_OF_MONTH, (offset>0?offset-7:offset));		// 週の開始曜日に合わせる

		for(int i = 0;i < mWeekView.length;i++){					// TextViewのデータセット
			View mView    = mViewNow.findViewById(mWeekView[i]);
			LinearLayout mCell    = (LinearLayout)mView.findViewById(R.id.weekviewcell) ;
			mCell.getLayoutParams().width = mViewWidth  ;	
			// The first five cells take a full row height and the last two share one, halving
			// theirs.
			if (i < 5 ) mCell.getLayoutParams().height = mViewHeight  ;	
			else mCell.getLayoutParams().height = mViewHeight / 2 ;	
			// Cell, title, empty text and list all take the same touch listener so a flick
			// starting anywhere in a cell turns the week.
			mCell.setOnTouchListener( flipperTouchListener );
			mCell.setOnLongClickListener( weekLongClickListener );
			TextView mText= (TextView)mView.findViewById(R.id.TextviewTitle);
			setTextSize(mText);
		    // Sunday titles and Saturday titles use their configured colors; other days are white.
		    if (mmTmpcal.get(Calendar.DAY_OF_WEEK)-1==0) mText.setTextColor(FuncApp.mFont_WeekTitleSunColor) ;
		    else if (mmTmpcal.get(Calendar.DAY_OF_WEEK)-1==6) mText.setTextColor(FuncApp.mFont_WeekTitleSatColor) ;
		    else mText.setTextColor(Color.parseColor("#FFFFFF")) ; 
           	mText.setBackgroundColor(Color.parseColor("#42210B"));
           	String	mHiduke2 = RecodeDateTime.toStaticStringNotime(mmTmpcal.getTimeInMillis());
		    // WEEKNANME is indexed 0..6 from Sunday, matching DAY_OF_WEEK minus one.
		    mText.setText( mHiduke2 + " " + getText(ConstApp.WEEKNANME[(mmTmpcal.get(Calendar.DAY_OF_WEEK))-1]));

			mText.setOnTouchListener( flipperTouchListener );
			mText.setOnLongClickListener( weekLongClickListener );
			ListView mLv = (ListView)mView.findViewById(R.id.ListView01);
			TextView mEmpTxt    = (TextView)mView.findViewById(R.id.TextviewEmpty);
			mEmpTxt.setOnTouchListener( flipperTouchListener );
			mEmpTxt.setOnLongClickListener( weekLongClickListener );
			// Clearing the adapter leaves the empty-text view showing until setData attaches the
			// new list.
			mLv.setEmptyView(mEmpTxt);
			mLv.setOnTouchListener( flipperTouchListener );
			mLv.setAdapter(null);
			mmTmpcal.add(Calendar.DAY_OF_MONTH, 1);
			
		}
	}
	
	
	/*------------------------------------------------------
	-------------------------------------------------------*/
	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {  
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};
	
	
	/*------------------------------------------------------
	-------------------------------------------------------*/
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
	    @Override  
	    public boolean onTouch(View v, MotionEvent event) {  
	    	// A move must exceed this many pixels to count; sensitivity 1, 2, 4 and 5 give 10, 15,
	    	// 30 and 40, any other value keeps 25.
	    	int threshold = 25;		// 処理に入るための移動量の閾値
	    	if (FuncApp.mTouchsensitivity == 1) 		threshold = 10 ;
	    	else if (FuncApp.mTouchsensitivity == 2)	threshold = 15 ;
	    	else if (FuncApp.mTouchsensitivity == 4)	threshold = 30 ;
	    	else if (FuncApp.mTouchsensitivity == 5)	threshold = 40 ;
	    	switch (event.getAction()) { 
		    	case MotionEvent.ACTION_DOWN:{
	        		lastTouchX = event.getX(); 
	        		lastTouchY = event.getY();
					// Returning false lets the view go on handling the press, so list scrolling
					// and item clicks still work.
					return false;
				}
		    	case MotionEvent.ACTION_UP: {
	        		int move = 0 ;
	        		float newTouchX = event.getX();
	        		float newTouchY = event.getY();
	        		// Codes: 1 up, 2 down, 3 right, 4 left; a horizontal move replaces a vertical
	        		// one only when its distance is larger. Example with threshold 25: down at
	        		// (100,100), up at (160,80) gives dy 20 and dx 60, so move is 3.
	        		if (lastTouchY > newTouchY && lastTouchY - newTouchY > threshold) move = 1 ;
	        		if (lastTouchY < newTouchY && newTouchY - lastTouchY > threshold) move = 2 ;
	        		if (lastTouchX < newTouchX && newTouchX - lastTouchX > threshold  && (move==0 || Math.abs(newTouchX - lastTouchX) > Math.abs(newTouchY - lastTouchY))) move = 3 ;
	        		if (lastTouchX > newTouchX && lastTouchX - newTouchX > threshold  && (move==0 || Math.abs(newTouchX - lastTouchX) > Math.abs(newTouchY - lastTouchY))) move = 4 ;
	        		// リスト上の大きな縦移動はスクロールとして扱う
	        		if (v instanceof ListView && (move==1 || move==2) ) {
	        			// Adding 10 makes long vertical drags on a list fall outside 1 and 2, so
	        			// they are left to the list as scrolling.
	        			if (Math.abs(lastTouchY - newTouchY) > (threshold * 5) )	move = move + 10 ; 
	            	}
		    		// Vertical codes also fall through to the break and return false; only 3 and 4
		    		// are consumed.
		    		if (move == 0){ 
	        			Log.v("aaa","click") ;
		    			return false ;
	        		}
	        		if (move==3){		//右フリック
	        			Log.v("aaa","right") ;
		            	mFlipper.setInAnimation(Kubun.inFromLeft); 
		            	mFlipper.setOutAnimation(Kubun.outToRight); 
		            	// The earlier week is loaded into the hidden layout before the flipper
		            	// animates to it.
		            	setData(PREVCAL);
		            	mFlipper.showPrevious() ; 	            	
		            	return true;
		    		}
		    		if (move==4){		//左フリック
		    			Log.v("aaa","left") ;
		            	mFlipper.setInAnimation(Kubun.inFromRight); 
		            	mFlipper.setOutAnimation(Kubun.outToLeft); 
		            	// A left flick mirrors the right one, moving forward seven days before
		            	// showing the next child.
		            	setData(NEXTCAL);
		            	mFlipper.showNext() ; 
		            	return true;
		    		}
	        		break;
				}
		    	default:	return false;
	    	}
    		return false;
	    }  
	 };

	 
	 
}
