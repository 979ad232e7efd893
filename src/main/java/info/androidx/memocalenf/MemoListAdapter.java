/*
 * Renders memo rows for the memo list from a list it keeps in items, which it also reads directly
 * for the count, for item lookup and for rowid searches. Each row shows a check box bound to
 * checka, a tag image chosen from the highest set husen flag, and the memo content in a
 * LinedTextView. Ticking the box writes checka and saves the memo through MemoDao at once, so the
 * screen that owns the list does not save it. getPosition and remove find rows by comparing
 * getRowid.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;
import info.androidx.memocalenf.util.LinedTextView;

import java.util.List;

/** メモリスト表示アダプター */
public class MemoListAdapter extends ArrayAdapter<Memo>{

   public static final int ACTIVITY_EDIT = 0;

    public static final String KEY_ROWID = "KEY_ROWID";

    /**
     * Same list object the constructor received; positions passed to getView and getItem index
     * into it.
     */
    private List<Memo> items;
    private LayoutInflater inflater;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private String mCheck = "N";
    private MemoDao mMemoDao;
    private SharedPreferences sharedPreferences;
    private Context mcontext;
    private CheckBox mCheckBoxHandDetail;

    public MemoListAdapter(Context context, int layoutId, List<Memo> objects){
        super(context,layoutId,objects);
        mcontext = context;

        Display  disp = ((Activity) context).getWindowManager().getDefaultDisplay();
        mviewWidth = disp.getWidth();
        mviewHeight = disp.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        FuncApp.getSharedPreferences(sharedPreferences,context);

        // Used only by the check-box listener, which saves each toggle at once.
        mMemoDao = new MemoDao(context);
        this.items = objects;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public View getView(final int position, View convertView, ViewGroup parent){

        View view = null;

        // The "check_key" preference is read again on every call, so a change shows after
        // notifyDataSetChanged.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        mCheck = sharedPreferences.getString("check_key", "N");

        // Both branches inflate a new row; convertView is never reused.
        if (convertView == null)
            //チェックマーク表示あり
            view = inflater.inflate(R.layout.handlist_row, null);
        else

            //チェックマーク表示あり
            view = inflater.inflate(R.layout.handlist_row, null);

        Memo it = items.get(position);

        if (it != null) {

                mCheckBoxHandDetail = (CheckBox)view.findViewById(R.id.CheckBoxCheck);
                if (it.getChecka().equals("Y")) {
                    mCheckBoxHandDetail.setChecked(true);
                } else {
                    mCheckBoxHandDetail.setChecked(false);

                }

                // The check box is shown on every row, whatever "check_key" holds.
                mCheckBoxHandDetail.setVisibility(View.VISIBLE);

                ImageView imgHusenView = (ImageView)view.findViewById(R.id.imgHusen);
                // Only the highest set husen flag counts: with husen2 and husen5 both "Y", husen is
                // 5. Index 0 of mThumbIds is never used.
                int husen = 0;
                if (it.getHusen1().equals("Y")) {
                    husen = 1;
                }
                if (it.getHusen2().equals("Y")) {
                    husen = 2;
                }
                if (it.getHusen3().equals("Y")) {
                    husen = 3;
                }
                if (it.getHusen4().equals("Y")) {
                    husen = 4;
                }
                if (it.getHusen5().equals("Y")) {
                    husen = 5;
                }
                if (it.getHusen6().equals("Y")) {
                    husen = 6;
                }
                if (husen > 0) {
                    // mThumbIds is indexed by husen from 1 to 6.
                    imgHusenView.setBackgroundResource(SelectHusenAdapter.mThumbIds[husen]);
                } else {
                    // Resource id 0 removes any background from the image view.
                    imgHusenView.setBackgroundResource(0);
                }
                mCheckBoxHandDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The item is looked up again by position when clicked and saved at once;
                        // a virtual notice row (negative rowid) is stored as a new memo linked to
                        // the notice, which then takes the row's place.
                        Memo item = items.get(position);
                        if (((CheckBox) v).isChecked()){
                            item.setChecka("Y");

                        } else {
                            item.setChecka("N");

                        }
                        if (item.getRowid() < 0) {
                            item.setRowid(null);
                        }
                        // The row takes the rowid returned by save, so the next toggle updates the
                        // same record instead of inserting another one.
                        item.setRowid(mMemoDao.save(item).getRowid());


                    }
                });
            LinedTextView tv = (LinedTextView) view.findViewById(R.id.TextviewMemo);
            tv.setText(it.getContent());
        }
            return view;


    }

    public int getCount(){
        return items.size();
    }

    /**
     *   行IDが一致する位置を返す
    */
    public int getPosition(Memo memo) {
        // Returns the index of the first row whose getRowid matches, or -1 when none does.
        for (int idx=0; idx < items.size(); idx++){
            if (items.get(idx).getRowid() == memo.getRowid()) {
            return idx;
            }
        }
        return -1;
    }

    public void remove(Memo memo) {
        // Removes only the first matching row from items and does not call notifyDataSetChanged.
        for (int idx=0; idx < items.size(); idx++){
            if (items.get(idx).getRowid() == memo.getRowid()) {
                items.remove(idx);
                return;
            }
        }
    }

    public Memo getItem(int position) {
        return items.get(position);
    }
}
