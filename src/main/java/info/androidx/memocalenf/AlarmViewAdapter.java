/*
 * Renders each Osirase record as an alarm_row: the record's content in one text view and a summary
 * line built from its "Y"/other string flags. The summary can show a sticker icon, weekdays, weeks
 * of the month, month-end, a month, day numbers and up to three alarm times. The constructor reads
 * "time24_key" (default true), which controls how each time is formatted. getPosition and remove
 * find records by row id rather than by object identity. They work on the same list that was
 * passed to the ArrayAdapter constructor.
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

import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmViewAdapter extends ArrayAdapter<Osirase> {

  private Context mcontext;
  private List<Osirase> items;
  private LayoutInflater inflater;
  private ImageView imageviewEdit;
  public AlarmViewAdapter(Context context, int textViewResourceId,
		  List<Osirase> mcalen) {

    super(context, textViewResourceId, mcalen);
    this.mcontext = context;
    Activity activity = (Activity) mcontext;
    activity.getWindowManager().getDefaultDisplay();

    sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(mcontext);
    // Read once per adapter. The activity builds a new adapter on each refresh, so a changed
    // setting shows on the next reload.
    mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

    this.calenDao = new OsiraseDao(context);
    this.items = mcalen;
    this.inflater = (LayoutInflater) mcontext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    // Holds today's date followed by the literal text 00:00:00, because digits and colons are not
    // pattern letters in SimpleDateFormat.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    mNowdate = sdf.format(new Date());

  }

  

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view = convertView;

    // Recycled rows are reused as they are. Every view below is set on each call, including
    // clearing the icon, so no values from an earlier row remain.
    if (view == null) {
      view = inflater.inflate(R.layout.alarm_row, null);
    }
    item = items.get(position);

    if (item != null) {

        ImageView imgLabel1 = (ImageView) view.findViewById(R.id.imgLbl1);
        imgLabel1.setBackgroundResource(R.drawable.alarm);
      
        TextView TextviewCalen = (TextView) view
            .findViewById(R.id.TextviewCalen);

        TextView TextviewContent = (TextView) view
          .findViewById(R.id.TextviewContent);

        TextView TextviewContent2 = (TextView) view
            .findViewById(R.id.TextviewContent2);

        TextviewContent.setVisibility(View.GONE);
        
        TextviewCalen.setText(item.getContent());

        ImageView imgview = (ImageView) view.findViewById(R.id.imgHusen);
        // Later flags overwrite earlier ones, so the highest-numbered "Y" wins. Husen2 and Husen5
        // both "Y" gives 5 and the image SelectHusenAdapter.mThumbIds[5]. Index 0 is never used
        // for a sticker.
        int husen = 0;
        if (item.getHusen1().equals("Y"))
          husen = 1;
        if (item.getHusen2().equals("Y"))
          husen = 2;
        if (item.getHusen3().equals("Y"))
          husen = 3;
        if (item.getHusen4().equals("Y"))
          husen = 4;
        if (item.getHusen5().equals("Y"))
          husen = 5;
        if (item.getHusen6().equals("Y"))
          husen = 6;
        
        if (husen > 0) {
          imgview.setBackgroundResource(SelectHusenAdapter.mThumbIds[husen]);
        } else {
          // A resource id of 0 removes any background left on a recycled row.
          imgview.setBackgroundResource(0);
        }

        // Weekday labels are joined with no separator, in the fixed order Sunday to Saturday.
        String work = "";
        if (item.getSun().equals("Y")) {
          work += mcontext.getText(R.string.sun);
        }
        if (item.getMon().equals("Y")) {
          work += mcontext.getText(R.string.mon);
        }
        if (item.getTue().equals("Y")) {
          work += mcontext.getText(R.string.tue);
        }
        if (item.getWed().equals("Y")) {
          work += mcontext.getText(R.string.wed);
        }
        if (item.getThu().equals("Y")) {
          work += mcontext.getText(R.string.thu);
        }
        if (item.getFri().equals("Y")) {
          work += mcontext.getText(R.string.fri);
        }
        if (item.getSat().equals("Y")) {
          work += mcontext.getText(R.string.sat);
        }

        // Week numbers are joined with commas. Week1 and Week3 set gives " 1,3" followed by the
        // week label.
        String weeks = "";
        if (item.getWeek1().equals("Y")) {
          if (!weeks.equals("")) {
            weeks += ",";
          }
          weeks += "1";
        }
        if (item.getWeek2().equals("Y")) {
          if (!weeks.equals("")) {
            weeks += ",";
          }
          weeks += "2";
        }
        if (item.getWeek3().equals("Y")) {
          if (!weeks.equals("")) {
            weeks += ",";
          }
          weeks += "3";
        }
        if (item.getWeek4().equals("Y")) {
          if (!weeks.equals("")) {
            weeks += ",";
          }
          weeks += "4";
        }
        if (item.getWeek5().equals("Y")) {
          if (!weeks.equals("")) {
            weeks += ",";
          }
          weeks += "5";
        }
        if (item.getWeek6().equals("Y")) {
          if (!weeks.equals("")) {
            weeks += ",";
          }
          weeks += "6";
        }
        if (!weeks.equals("")) {
          work += " " + weeks;
          work += mcontext.getText(R.string.week);          
        }
        
        if (item.getGetumatu().equals("Y")) {
          work += " " + mcontext.getText(R.string.getumatus);
        }
        
        // Any non-empty Tuki value is shown as stored, followed by the month label.
        if (!item.getTuki().equals("")) {
          work += " " + item.getTuki();
          work += mcontext.getText(R.string.siteimonth);
        }

        // Days are stored joined by "@". Only entries accepted by UtilString.checkNum are shown,
        // comma-joined. If "3" and "20" pass, "3@20" becomes " 3,20".
        String Dayarray[] = item.getDays().split("@");

        String days = "";
        for (int pos = 0; pos < Dayarray.length; pos++) {
          if (UtilString.checkNum(Dayarray[pos])) {
            if (!days.equals("")) {
              days += ",";
            }
            days += Dayarray[pos];
          }
        }

        if (!days.equals("")) {
          work += " " + days;
        }

        work += " ";
        // Each enabled alarm time is formatted by UtilString.getHour12 according to mIs24Hours.
        if (item.getAlarma().equals("Y")) {
          work += " "+ UtilString.getHour12(item.getJikana(), mIs24Hours);
        }
        if (item.getAlarmb().equals("Y")) {
          work += " "+ UtilString.getHour12(item.getJikanb(), mIs24Hours);
        }
        if (item.getAlarmc().equals("Y")) {
          work += " "+ UtilString.getHour12(item.getJikanc(), mIs24Hours);
          work += " ";
        }
        
        TextviewContent2.setText(work);
    }
    return view;
  }

  private String getDateFormat(Osirase hosei) {
    
    String html = "";
    
    Calendar.getInstance();

    return html;
  }

  @Override
  public int getCount() {
    
    return items.size();
  }

  @Override
  public int getPosition(Osirase item) {
    // Returns -1 when no row id matches.
    for (int ii = 0; ii < items.size(); ii++) {
      if (items.get(ii).getRowid().equals(item.getRowid())) {
        return ii;
      }
    }
    return -1;

  }

  @Override
  public void remove(Osirase item) {
    // Removes only the first match by row id, from the shared items list.
    for (int ii = 0; ii < items.size(); ii++) {
      if (items.get(ii).getRowid().equals(item.getRowid())) {
        items.remove(ii);
        return;
      }
    }
  }

  private Osirase item;

  @Override
  public Osirase getItem(int position) {
    return items.get(position);
  }

  private OsiraseDao calenDao;

  public static final String KEY_ROWID = "KEY_ROWID";

  public static final String KEY_CATEGORI = "KEY_CATEGORI";

  public static final int ACTIVITY_EDIT = 0;

  private Calendar mTmpcal = Calendar.getInstance();

  private Calendar mTmpcal2 = Calendar.getInstance();

  private String mMode;

  private String mNowdate;

  private SharedPreferences sharedPreferences;

  private boolean mIs24Hours;

}
