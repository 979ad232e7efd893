/*
 * Adapts a list of Memo objects to rows, each showing the first line of the memo content, colored
 * when idosirase is set, plus a check icon and one sticky-note icon. The adapter keeps the
 * caller's list and reads and edits it directly, so getCount, getItem, getPosition and remove all
 * act on that shared list, matching items by rowid. The constructor casts its Context to Activity
 * to read the display size.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;

import java.util.List;

public class MainListAdapter extends ArrayAdapter <Memo> {
	public final static String KEY_ROWID = "KEY_ROWID";
	public final static String KEY_CATEGORI = "KEY_CATEGORI";
	public static final int ACTIVITY_EDIT = 0;

	private Context mContext;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private int mResourceId;
    private MemoDao mMemoDao;
    private TextView textviewMemo;
    private Memo item;
    private SharedPreferences sharedPreferences;
	private boolean mIs24Hours;

	private LayoutInflater inflater;
	private List<Memo> items;

	public MainListAdapter(Context context, int resourceId, List<Memo> items) {
		
		super(context, resourceId, items);
	    mContext = context;
    	mResourceId = resourceId;
        // A Context that is not an Activity makes this cast throw ClassCastException.
        Display disp = ((Activity)context).getWindowManager().getDefaultDisplay();
        mviewWidth = disp.getWidth();
        mviewHeight = disp.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true when time24_key has never been saved.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
        mMemoDao = new MemoDao(context);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
        if (convertView == null) {
                row = inflater.inflate(mResourceId, null);
         } else {
                row = inflater.inflate(mResourceId, null);
        }
		item = items.get(position);

        textviewMemo = (TextView) row.findViewById(R.id.TextviewTitle);
        // Content "Lunch\nat noon" shows "Lunch". Content "\n" splits into an empty array, since
        // trailing empty strings are dropped, so the else branch shows the content as it is.
        String[] strArray = item.getContent().split("\n");
		if( strArray.length > 0 ) {
	        textviewMemo.setText(strArray[0]);
		} else {
	        textviewMemo.setText(item.getContent());
		}
		//Idosiraseが設定されている場合は色付け処理
		if(item.getIdosirase() > 0) {
			textviewMemo.setTextColor(FuncApp.mFontSunColor);
		} else {
			//文字色を黒色にする(デフォルト)
			textviewMemo.setTextColor(Color.parseColor("#000000"));
		}

        //チェックのアイコンを表示
        ImageView imgCheckView = (ImageView) row.findViewById(R.id.imgCheck);
        if(item.getChecka().equals("Y")) {
	        imgCheckView.setBackgroundResource(R.drawable.check_on);
	       } else {
	        // Resource 0 removes the background, so an unchecked row shows no icon.
	        imgCheckView.setBackgroundResource(0);
        }

        //付箋のアイコンを表示(番号の大きいものを優先)
    	int husen = 0;
        // Each later check overwrites husen, so the highest flagged note wins. If husen2 and
        // husen5 are both "Y", the result is 5, which indexes SelectHusenAdapter.mThumbIds; 0
        // clears the icon.
        ImageView imgHusenView = (ImageView) row.findViewById(R.id.imgHusen);
        if(item.getHusen1().equals("Y")) {
        	husen = 1;
        }
        if(item.getHusen2().equals("Y")) {
        	husen = 2;
        }
        if(item.getHusen3().equals("Y")) {
        	husen = 3;
        }
        if(item.getHusen4().equals("Y")) {
        	husen = 4;
        }
        if(item.getHusen5().equals("Y")) {
        	husen = 5;
        }
        if(item.getHusen6().equals("Y")) {
        	husen = 6;
        }
        if (husen > 0) {
        	imgHusenView.setBackgroundResource(SelectHusenAdapter.mThumbIds[husen]);
        } else {
        	imgHusenView.setBackgroundResource(0);
        }
		return row;
	}

	public int getCount() {
		return items.size();
	}
	  
	/**
	 * Matches by rowid with equals rather than by reference and returns the first index found, or
	 * -1 when none matches.
	 */
	public int getPosition(Memo item) {
		int ret = -1;
		for(int i=0; i < items.size(); i++) {
			if(items.get(i).getRowid().equals(item.getRowid())) {
				ret = i;
				break;
			}
		}
		
		return ret;
	}


	/**
	 * Removes only the first item with the same rowid from the shared list. Nothing here calls
	 * notifyDataSetChanged, so the view updates only after the caller does.
	 */
	public void remove(Memo item) {
		for(int i=0; i < items.size(); i++) {
			if(items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}
	
 	public Memo getItem(int position) {
		return items.get(position);
	}

}
