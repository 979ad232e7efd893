/*
 * Shows one month's memos as an expandable list grouped by day, mixing stored memos with recurring
 * notices (Osirase) that fall on each day. onCreate reads the target date from the intent and
 * wires the tag icons. onResume and every filter change rebuild the list through setList, which
 * reads the tag filter (mSeleHusen) and search word (mSeekWord) that the click listeners and the
 * search dialog set. Tapping a row opens MemoEditActivity; coming back resumes this activity,
 * which rebuilds the list so edits show up.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilEtc;
import info.androidx.memocalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemoMonthListActivity extends Activity {
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
	/**
	 * outList rebuilds the list only while this is 0; onCreate resets it to 0.
	 */
	private int mListNum = 0;
	// ExpandableList用
	private ExpandableListView mExapandlistView;
	private ExpandableListAdapter mExpAdapter;
	/**
	 * groupData and childData are parallel: entry k of groupData is a date string and entry k of
	 * childData holds that date's rows, both handed to MemoMonthListAdapter.
	 */
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<Memo>> childData;
	private Memo mMemo;

	/**
	 * Set by husenClickListener to 0–7: 1–6 filter rows by the matching husenN = 'Y' column, while
	 * 0 and 7 add no tag condition in setList.
	 */
	private int mSeleHusen = 0; // 選択されたふせんNO 0:すべて
	private String mHiduke;
	/**
	 * Year-and-month prefix (first 7 chars) of mHiduke, used by setList1 as a LIKE prefix on
	 * hiduke.
	 */
	private String mNengetu;
	/**
	 * Parsed from mHiduke with a 1-based month; they stay 0 when no date extra arrives.
	 */
	private int year;
	private int month;
	private int day;

	private ImageView mImgHusen0; // ふせん0 ふせんなし
	private ImageView mImgHusen1;
	private ImageView mImgHusen2;
	private ImageView mImgHusen3;
	private ImageView mImgHusen4;
	private ImageView mImgHusen5;
	private ImageView mImgHusen6;
	private ImageView mImgHusena; // ふせんA すべて

	private Dialog mDialog;
	private EditText mEditTextTag;
	/**
	 * Empty means no content filter; when set from the dialog, single quotes are already doubled.
	 */
	private String mSeekWord;
	private MemoDao mMemoDao;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private Osirase mOsirase;
	private SharedPreferences sharedPreferences;

	// 画面サイズ
	private static Display mDisplay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.handmonthlist);
		// 画面サイズ
		mDisplay = this.getWindowManager().getDefaultDisplay();

		// 環境設定を取得
		this.sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		mListNum = 0;

		mMemoDao = new MemoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mSeekWord = "";

		LinearLayout llayout = (LinearLayout) findViewById(R.id.main);
		llayout.setBackgroundColor(FuncApp.mBuyMainBackColor);
		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		// The empty view shows when no day in the month produced any row, since setList adds
		// groups only for days with rows.
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));

		// イベントを割り入れ
		mImgHusen0 = (ImageView) findViewById(R.id.imgHusen0);
		mImgHusen0.setOnClickListener(husenClickListener);
		mImgHusen1 = (ImageView) findViewById(R.id.imgHusen1);
		mImgHusen1.setOnClickListener(husenClickListener);
		mImgHusen2 = (ImageView) findViewById(R.id.imgHusen2);
		mImgHusen2.setOnClickListener(husenClickListener);
		mImgHusen3 = (ImageView) findViewById(R.id.imgHusen3);
		mImgHusen3.setOnClickListener(husenClickListener);
		mImgHusen4 = (ImageView) findViewById(R.id.imgHusen4);
		mImgHusen4.setOnClickListener(husenClickListener);
		mImgHusen5 = (ImageView) findViewById(R.id.imgHusen5);
		mImgHusen5.setOnClickListener(husenClickListener);
		mImgHusen6 = (ImageView) findViewById(R.id.imgHusen6);
		mImgHusen6.setOnClickListener(husenClickListener);
		mImgHusena = (ImageView) findViewById(R.id.imgHusenA);
		mImgHusena.setOnClickListener(husenClickListener);

		// 受け取ったデータを取得
		mHiduke = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The date string needs at least 10 chars: year at 0–3, month at 5–6, day at 8–9; a
			// shorter value makes substring throw.
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				mNengetu = mHiduke.substring(0, 7);
				year = Integer.parseInt(mHiduke.substring(0, 4));
				month = Integer.parseInt(mHiduke.substring(5, 7));
				day = Integer.parseInt(mHiduke.substring(8, 10));
			}
		}
	}

	/**
	 * onResumeイベントのオーバライド
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Rebuilding on every resume picks up changes saved in MemoEditActivity after
		// startActivityForResult returns.
		outList();
	}

	/**
	 * リストを表示する
	 */
	public void outList() {

		if (mListNum != 0)
			return;

		// 一覧の表示
		setList();
	}

	/**
	 * リストを設定する
	 */
	public void setList() {
		// mFsql is the notice filter, the search and tag conditions joined by AND, or empty for
		// none; e.g. word "abc" with tag 2 gives "content like '%abc%' AND husen2 = 'Y'".
		String mFsql = "";
		String hiduke;
		if (!mSeekWord.equals("")) {
			mFsql = "content like '%" + mSeekWord + "%'";
		}

		if (mSeleHusen > 0) {
			if (mSeleHusen == 1) {
				if (!mFsql.equals("")) {
					mFsql = mFsql + " AND ";
				}
				mFsql = mFsql + "husen1 = 'Y'";
			}
			if (mSeleHusen == 2) {
				if (!mFsql.equals("")) {
					mFsql = mFsql + " AND ";
				}
				mFsql = mFsql + "husen2 = 'Y'";
			}
			if (mSeleHusen == 3) {
				if (!mFsql.equals("")) {
					mFsql = mFsql + " AND ";
				}
				mFsql = mFsql + "husen3 = 'Y'";
			}
			if (mSeleHusen == 4) {
				if (!mFsql.equals("")) {
					mFsql = mFsql + " AND ";
				}
				mFsql = mFsql + "husen4 = 'Y'";
			}
			if (mSeleHusen == 5) {
				if (!mFsql.equals("")) {
					mFsql = mFsql + " AND ";
				}
				mFsql = mFsql + "husen5 = 'Y'";
			}
			if (mSeleHusen == 6) {
				if (!mFsql.equals("")) {
					mFsql = mFsql + " AND ";
				}
				mFsql = mFsql + "husen6 = 'Y'";
			}
		}

		// おしらせのリストを取得する
		mOsiraseList = mOsiraseDao.list(mFsql, null,
				"jikanfrom,title,_id");

		this.groupData = new ArrayList<String>();
		this.childData = new ArrayList<ArrayList<Memo>>();

		Calendar mTmpcal;
		mTmpcal = Calendar.getInstance();
		mTmpcal.clear();
		// Calendar months are 0-based, hence month - 1; clearing and pinning day 1 lets
		// getActualMaximum give the day count, e.g. 29 for a leap-year February, which bounds the
		// day loop below.
		mTmpcal.set(year, (month - 1), 1);
		int daynum = mTmpcal.getActualMaximum(Calendar.DATE);

		Calendar mOsiTmpcal = Calendar.getInstance();

		for (int i = 1; i <= daynum; i++) {
			// The weekday, week-of-month and weekday-occurrence values for day i go to
			// CalenUtil.chkCalen together with daynum, which decides whether a notice recurs on
			// that day.
			mOsiTmpcal = UtilString.toCalendar(year, month, i, mOsiTmpcal);
			int dayOfWeek = 0;
			int weekOfMonth = 0;
			int dayOfWeekInMonth = 0;
			try {
				dayOfWeek = mOsiTmpcal.get(Calendar.DAY_OF_WEEK);
				weekOfMonth = mOsiTmpcal.get(Calendar.WEEK_OF_MONTH);
				dayOfWeekInMonth = mOsiTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			} catch (Exception e) {
				dayOfWeek = mOsiTmpcal.get(Calendar.DAY_OF_WEEK);
				weekOfMonth = mOsiTmpcal.get(Calendar.WEEK_OF_MONTH);
				dayOfWeekInMonth = mOsiTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}
			hiduke = UtilString.dateformat(year, month, i);
			// The per-day memo query binds the date through ?; with tag 3 and no word it becomes
			// "hiduke = ? AND husen3 = 'Y'".
			String fsql = "hiduke = ?";
			if (!mSeekWord.equals("")) {
				fsql = "hiduke = ? AND content like '%" + mSeekWord + "%'";
			}
			if (mSeleHusen > 0) {
				String fsql2 = "";
				if (mSeleHusen == 1) {
					fsql2 = " AND husen1 = 'Y'";
				}
				if (mSeleHusen == 2) {
					fsql2 = " AND husen2 = 'Y'";
				}
				if (mSeleHusen == 3) {
					fsql2 = " AND husen3 = 'Y'";
				}
				if (mSeleHusen == 4) {
					fsql2 = " AND husen4 = 'Y'";
				}
				if (mSeleHusen == 5) {
					fsql2 = " AND husen5 = 'Y'";
				}
				if (mSeleHusen == 6) {
					fsql2 = " AND husen6 = 'Y'";
				}
				fsql = fsql + fsql2;
			}

			// メモのリストを取得する
			String[] mWhere = { hiduke };
			List<Memo> memolist = mMemoDao.list(fsql, mWhere, "hiduke,_id");

			ArrayList<Memo> children = new ArrayList<Memo>();
			boolean hasItems = false;
			boolean isLinked = false;
			// First pass: each notice that chkCalen places on day i yields one row, a Memo built
			// from the notice, unless a stored memo for that date carries the notice's id, in
			// which case the stored memo is shown instead.
			if (mOsiraseList != null) {
				for (Osirase osirase : mOsiraseList) {
					if (CalenUtil.chkCalen(osirase, year, month, i, dayOfWeek,
							weekOfMonth, dayOfWeekInMonth, daynum)) {

						Memo mmemo = new Memo();
						mmemo.setTitle(osirase.getTitle());
						mmemo.setContent(osirase.getContent());
						mmemo.setIdosirase(osirase.getRowid());
						mmemo.setHiduke(hiduke);
						// おしらせから作った行はROWIDをマイナス値にしておく
						mmemo.setRowid(osirase.getRowid() * -1L);
						mmemo.setIdosirase(osirase.getRowid());
						mmemo.setHusen1(osirase.getHusen1());
						mmemo.setHusen2(osirase.getHusen2());
						mmemo.setHusen3(osirase.getHusen3());
						mmemo.setHusen4(osirase.getHusen4());
						mmemo.setHusen5(osirase.getHusen5());
						mmemo.setHusen6(osirase.getHusen6());

						// 同じ日付・おしらせのメモがあればそちらを使う
						for (Memo mtmpmemo : memolist) {
							if (mtmpmemo.getHiduke().equals(hiduke)
									&& mtmpmemo.getIdosirase().equals(osirase.getRowid())){
								mmemo = mtmpmemo;
								break;
							}
						}
						children.add(mmemo);
						hasItems = true;
					}
				}
			}

			// Second pass adds stored memos tied to no notice in mOsiraseList; a memo whose
			// idosirase matches any listed notice is skipped here whether or not the first pass
			// used it, so no memo is listed twice.
			if (memolist != null) {
				for (int m = 0; m < memolist.size(); m++) {
					isLinked = false;

					if (mOsiraseList != null) {
						for (Osirase osirase : mOsiraseList) {
							if (memolist.get(m).getIdosirase()
									.equals(osirase.getRowid())) {
								isLinked = true;
								break;
							}
						}
					}
					if (isLinked == false) {
						children.add(memolist.get(m));
						hasItems = true;
					}
				}
			}

			// Days without rows get no group, so a group's index is not its day number minus one.
			if (hasItems==true){
				groupData.add(hiduke);
				childData.add(children);
			}
		}

		// A new adapter is built on each rebuild, and the loop expands every group so all rows are
		// visible at once.
		mExpAdapter = new MemoMonthListAdapter(this, groupData, childData);
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setOnChildClickListener(childClickListener);
		int groupCount = mExpAdapter.getGroupCount();

		// expand all Groups
		for (int i = 0; i < groupCount; i++) {
			if (!mExapandlistView.isGroupExpanded(i))
				mExapandlistView.expandGroup(i);
		}

	}

	/**
	 * リストを設定する
	 */
	public void setList1() {
		// Builds groups from the dates MemoDao.listHidukeGroup returns and fills each with that
		// date's stored memos ordered by title; notices fetched here are not turned into rows.
		String mFsql = "";
		if (!mSeekWord.equals("")) {
			mFsql = "content like '%" + mSeekWord + "%'";
		} else {
			mFsql = "content like '%" + mSeekWord + "%'";
		}
		// おしらせのリストを取得する
		mOsiraseList = mOsiraseDao.list(mFsql, null,
				"jikanfrom,title,_id");

		this.groupData = new ArrayList<String>();
		this.childData = new ArrayList<ArrayList<Memo>>();

		String fsql ="";
		if (!mSeekWord.equals("")) {
			fsql = "content like '%" + mSeekWord + "%'";
		} else {
			// Without a search word the dates are limited to the month prefix; with one, the
			// content match covers all dates.
			fsql = "hiduke like '" + mNengetu + "%'";
		}

		String fsql2 = "";
		if (mSeleHusen > 0) {
			if (mSeleHusen == 1) {
				fsql2 = " AND husen1 = 'Y'";
			}
			if (mSeleHusen == 2) {
				fsql2 = " AND husen2 = 'Y'";
			}
			if (mSeleHusen == 3) {
				fsql2 = " AND husen3 = 'Y'";
			}
			if (mSeleHusen == 4) {
				fsql2 = " AND husen4 = 'Y'";
			}
			if (mSeleHusen == 5) {
				fsql2 = " AND husen5 = 'Y'";
			}
			if (mSeleHusen == 6) {
				fsql2 = " AND husen6 = 'Y'";
			}
			fsql = fsql + fsql2;
		}


		List<Memo> hidukelist = mMemoDao.listHidukeGroup(fsql);

		for (int i = 0; i < hidukelist.size(); i++) {

			groupData.add(hidukelist.get(i).getHiduke());
			fsql = "hiduke = ?";
			if (!mSeekWord.equals("")) {
				fsql = "hiduke = ? AND content like '%" + mSeekWord + "%'";
			}
			// The tag condition built once above is appended to every per-date query.
			fsql = fsql + fsql2;

			String[] mWhere = { hidukelist.get(i).getHiduke() };
			List<Memo> memolist = mMemoDao.list(fsql, mWhere, "title");

			ArrayList<Memo> children = new ArrayList<Memo>();

			for (int m = 0; m < memolist.size(); m++) {
				children.add(memolist.get(m));
			}
			childData.add(children);
		}

		mExpAdapter = new MemoMonthListAdapter(this, groupData, childData);
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setOnChildClickListener(childClickListener);
		int groupCount = mExpAdapter.getGroupCount();

		// expand all Groups
		for (int i = 0; i < groupCount; i++) {
			if (!mExapandlistView.isGroupExpanded(i))
				mExapandlistView.expandGroup(i);
		}

	}

	// 子アイテムを選択したときの処理
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// バイブレーション
			UtilEtc.exeVibrator(MemoMonthListActivity.this, FuncApp.mIsVibrate);

			// Notice-built rows that have no stored memo carry a negative rowid, and that is what
			// MemoEditActivity receives as KEY_ROWID.
			Memo memo = (Memo) mExpAdapter.getChild(groupPosition,
					childPosition);
			// 編集画面の呼び出し
			Intent intent = new Intent(MemoMonthListActivity.this,
					MemoEditActivity.class);
			intent.putExtra("KEY_ROWID", memo.getRowid());
			intent.putExtra("KEY_HIDUKE", memo.getHiduke());
			startActivityForResult(intent, 0);

			// Returning false reports the click as not consumed.
			return false;
		}
	};

	/**
	 * Every icon is first reset to its unselected image, then the tapped one is highlighted and
	 * its number stored: 0 for the plain icon, 1–6 for tags, 7 for the A icon; the list is rebuilt
	 * right away.
	 */
	private View.OnClickListener husenClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// バイブレーション
			UtilEtc.exeVibrator(MemoMonthListActivity.this, FuncApp.mIsVibrate);
			mImgHusen0.setBackgroundResource(R.drawable.husen0b);
			mImgHusen1.setBackgroundResource(R.drawable.husen1b);
			mImgHusen2.setBackgroundResource(R.drawable.husen2b);
			mImgHusen3.setBackgroundResource(R.drawable.husen3b);
			mImgHusen4.setBackgroundResource(R.drawable.husen4b);
			mImgHusen5.setBackgroundResource(R.drawable.husen5b);
			mImgHusen6.setBackgroundResource(R.drawable.husen6b);
			mImgHusena.setImageResource(R.drawable.alarm16);

			if (v == mImgHusen0) {
				mSeleHusen = 0;
			}
			if (v == mImgHusen1) {
				mSeleHusen = 1;
				mImgHusen1.setBackgroundResource(R.drawable.husen1b_on);
			}
			if (v == mImgHusen2) {
				mSeleHusen = 2;
				mImgHusen2.setBackgroundResource(R.drawable.husen2b_on);
			}
			if (v == mImgHusen3) {
				mSeleHusen = 3;
				mImgHusen3.setBackgroundResource(R.drawable.husen3b_on);
			}
			if (v == mImgHusen4) {
				mSeleHusen = 4;
				mImgHusen4.setBackgroundResource(R.drawable.husen4b_on);
			}
			if (v == mImgHusen5) {
				mSeleHusen = 5;
				mImgHusen5.setBackgroundResource(R.drawable.husen5b_on);
			}
			if (v == mImgHusen6) {
				mSeleHusen = 6;
				mImgHusen6.setBackgroundResource(R.drawable.husen6b_on);
			}
			if (v == mImgHusena) {
				mSeleHusen = 7;
				mImgHusena.setImageResource(R.drawable.alarm16);
			}
			setList();
		}
	};

	/**
	 * ダイアログのリスナ
	 */
	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// SQLの文字列リテラルに埋め込むため ' をエスケープする
			mSeekWord = mEditTextTag.getText().toString().replace("'", "''");
			// The list is rebuilt with the new word before the dialog closes.
			setList();
			mDialog.dismiss();
		}
	};
	/** ダイアログのリスナ */
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	/**
	 * オプションメニュー作成
	 * 
	 * @param menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the one that case 0 in onMenuItemSelected opens the search dialog for.
		menu.add(
				0, // グループID
				0, // メニューID
				0, // 整列ID
				R.string.tagtitle) // 名前
				.setIcon(android.R.drawable.ic_menu_search);

		return true;
	}

	/**
	 * オプションメニュークリック時のアクション
	 * 
	 * @param featureId
	 * @param item
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {
		case 0: {
			// A fresh dialog is built on each selection, and mEditTextTag is repointed at its
			// field so seekDialogClickListener reads the latest input.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);

			TableRow row = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			row.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			Button btnregist = (Button) mDialog.findViewById(R.id.BtnRegist);
			btnregist.setText(R.string.todosearch);
			Button btncancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			btnregist.setOnClickListener(seekDialogClickListener);
			btncancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
		}
			break;
		}

		// Reports every item as handled, including ids other than 0.
		return true;
	}
}
