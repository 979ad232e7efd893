/*
 * Binds Memo records to calen_row views, showing only each memo's title. getPosition and remove
 * find records by row id, returning -1 or doing nothing when there is no match, and they act on
 * the list given to the constructor.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;

import java.util.List;

public class CalenAdapter extends ArrayAdapter<Memo> {

  private Context mcontext;
  private List<Memo> items;
  private LayoutInflater inflater;
  private ImageView imageviewEdit;
  public CalenAdapter(Context context, int textViewResourceId,
		  List<Memo> mcalen) {

    super(context, textViewResourceId, mcalen);
    this.mcontext = context;
    Activity activity = (Activity) mcontext;
    activity.getWindowManager().getDefaultDisplay();

    sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(mcontext);

    this.memoDao = new MemoDao(context);
    this.items = mcalen;
    this.inflater = (LayoutInflater) mcontext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view = convertView;

    if (view == null) {
      view = inflater.inflate(R.layout.calen_row, null);
    }
    // Rows are recycled without clearing, but the title view is set on every non-null item.
    item = items.get(position);

    if (item != null) {

        // Called on each bind, before the title is shown.
        item.setTostringLong(false);

        TextView TextviewCalen = (TextView) view
            .findViewById(R.id.TextviewCalen);

        TextviewCalen.setText(item.getTitle());

    }
    return view;
  }

  @Override
  public int getCount() {
    
    return items.size();
  }

  @Override
  public int getPosition(Memo item) {
    // Compares row ids with equals, so two different Memo objects that share a row id count as the
    // same entry.
    for (int ii = 0; ii < items.size(); ii++) {
      if (items.get(ii).getRowid().equals(item.getRowid())) {
        return ii;
      }
    }
    return -1;

  }

  @Override
  public void remove(Memo item) {
    // Stops after the first match, so any duplicate row ids after it stay in the list.
    for (int ii = 0; ii < items.size(); ii++) {
      if (items.get(ii).getRowid().equals(item.getRowid())) {
        items.remove(ii);
        return;
      }
    }
  }

  private Memo item;

  @Override
  public Memo getItem(int position) {
    return items.get(position);
  }

  private MemoDao memoDao;

  public static final String KEY_ROWID = "KEY_ROWID";

  public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";

  public static final String KEY_CATEGORI = "KEY_CATEGORI";

  public static final int ACTIVITY_EDIT = 0;

  private String mMode;

  private SharedPreferences sharedPreferences;

}
