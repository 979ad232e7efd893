/*
 * Supplies the rows of the month list from two parallel lists the activity builds: group k is a
 * date string and child list k holds that date's Memo rows. Group rows show the date with a
 * weekday name; child rows show the memo content and at most one tag icon. Ids are positions,
 * which matches hasStableIds returning false.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.util.LinedTextView;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MemoMonthListAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groups;
	private ArrayList<ArrayList<Memo>> children;
	private Context context;
	private LayoutInflater infalInflater;

	// 現在の横幅,縦幅を保持する変数
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private String locale = "";	
	
	private SimpleDateFormat weeks = new SimpleDateFormat("EEE",
			Locale.JAPANESE);
	/**
	 * Shared across getGroupView calls and refilled by UtilString.toCalendar for each group's
	 * date.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	public MemoMonthListAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<Memo>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;

		// 画面幅と縦幅を取得
		Display disp = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		
		// 画面横幅
		mviewWidth = disp.getWidth();
		// 画面縦幅
		mviewHeight = disp.getHeight();
		
		infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		locale = context.getResources().getConfiguration().locale.getCountry();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Memo memo = (Memo) getChild(groupPosition, childPosition);
		View v;

		if (convertView == null) {
			v = infalInflater.inflate(R.layout.expandrow2, null);
		} else {
			v = infalInflater.inflate(R.layout.expandrow2, null);
		}
		LinedTextView textmemo = (LinedTextView) v.findViewById(R.id.TextviewMemo);
		textmemo.setText(memo.getContent());

		ImageView husen = (ImageView) v.findViewById(R.id.imgHusen);

		/* ふせん画像番号を保持する変数 */
		int husennum = 0;

		if (memo.getHusen1().equals("Y")) {
			husennum = 1;
		}
		if (memo.getHusen2().equals("Y")) {
			husennum = 2;
		}
		if (memo.getHusen3().equals("Y")) {
			husennum = 3;
		}
		if (memo.getHusen4().equals("Y")) {
			husennum = 4;
		}
		if (memo.getHusen5().equals("Y")) {
			husennum = 5;
		}
		if (memo.getHusen6().equals("Y")) {
			husennum = 6;
		}

		if (husennum > 0) {
			// mThumbIds is indexed by the tag number 1–6 found above.
			husen.setBackgroundResource(SelectHusenAdapter.mThumbIds[husennum]);
		} else {
			husen.setBackgroundResource(0);
		}
		return v;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public View getGroupView(final int groupPosition, final boolean isExprended,
			View convertView, final ViewGroup parent) {
		String groupName = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandrow1, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.textgroup);
		// The group string is split at fixed places like the activity's date; DAY_OF_WEEK runs
		// from 1 for Sunday to 7, so w - 1 indexes WEEKNANME at 0–6.
		mTmpcal = UtilString.toCalendar(
				Integer.parseInt(groupName.substring(0, 4)), Integer.parseInt(groupName.substring(5, 7)),
				Integer.parseInt(groupName.substring(8, 10)), mTmpcal);
		int w = mTmpcal.get(Calendar.DAY_OF_WEEK);
		tv.setText(groupName + "("
				+ context.getText(ConstApp.WEEKNANME[w - 1])
				+ ")");
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		// Ids are positions, so they change whenever the data is rebuilt: not stable.
		return false;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions stand in as ids, so they shift whenever the lists are rebuilt.
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
