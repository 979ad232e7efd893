/*
 * Adapts a list of memos to rows that show each memo's title and its hiduke as a date without
 * time, both in black. Lookup and removal match memos by rowid, and every operation works directly
 * on the list passed to the constructor.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.util.RecodeDateTime;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalenViewAdapter extends ArrayAdapter<Memo> {
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	public static final int ACTIVITY_EDIT = 0;
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();

	private Context context;
	private List<Memo> items;
	private Memo item;
	private LayoutInflater inflater;
	private MemoDao calenDao;
    public static final String KEY_ROWID = "KEY_ROWID";

	private SharedPreferences sharedPreferences;
	private String mNowdate;

	private String mMode;
	private ImageView imageviewEdit;

	public CalenViewAdapter(Context pContext, int pRowLayout,
			List<Memo> pCalenItems) {
		// pRowLayout is passed to the superclass, but getView inflates R.layout.calen_row itself.
		super(pContext, pRowLayout, pCalenItems);
		context = pContext;

		((Activity) context).getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
		calenDao = new MemoDao(pContext);


		items = pCalenItems;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// mNowdate holds today's date at midnight as "yyyy-MM-dd 00:00:00", fixed when the adapter
		// is built.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		mNowdate = df.format(new Date());
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		TextView textviewCalen;
		TextView textviewDate;

		// Reuses a recycled row view when one is given; otherwise calen_row is inflated with no
		// parent.
		if (v == null) {
			v = inflater.inflate(R.layout.calen_row, null);
		}
		item = items.get(position);
		if (item != null) {
			item.setTostringLong(false);

			textviewCalen = (TextView) v.findViewById(R.id.TextviewCalen);
			textviewDate = (TextView) v.findViewById(R.id.TextviewDate);

			textviewCalen.setText(item.getTitle());
			textviewDate.setText(getDateFormat(item));

			textviewCalen.setTextColor(Color.BLACK);
			textviewDate.setTextColor(Color.BLACK);
		}
		return v;
	}

	private String getDateFormat(Memo memo) {
		Calendar cal = Calendar.getInstance();
		String ret = "";
		// An empty hiduke shows an empty date. Otherwise the string is parsed by
		// UtilString.toCalendar and formatted without time by RecodeDateTime.
		if (!memo.getHiduke().equals("")) {
			ret = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(
					memo.getHiduke(), cal).getTimeInMillis());
		}
		return ret;
	}

	@Override
	public int getCount() {
		// Counts the same list that getView, getItem, getPosition and remove read.
		return items.size();
	}

	@Override
	public int getPosition(Memo item) {
		// Returns the index of the first memo whose rowid equals the given memo's, or -1 if none
		// does.
		for (int pos = 0; pos < items.size(); pos++) {
			if (items.get(pos).getRowid().equals(item.getRowid()))
				return pos;
		}

		return -1;
	}

	@Override
	public void remove(Memo item) {

		// Removes only the first memo with a matching rowid, straight from the backing list. No
		// adapter change notification is sent here.
		for (int pos = 0; pos < items.size(); pos++) {
			if (items.get(pos).getRowid().equals(item.getRowid())) {
				items.remove(pos);
				break;
			}

		}
	}

	@Override
	public Memo getItem(int position) {
		return items.get(position);
	}


}
