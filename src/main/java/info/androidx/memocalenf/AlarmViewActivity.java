/*
 * Lists stored alarm records (Osirase), reloading them through OsiraseDao on every resume and
 * after an edit returns OK. setList turns the current search text into an optional LIKE filter and
 * the saved sort fields into an ORDER BY string, then attaches a fresh AlarmViewAdapter. The sort
 * fields come from the default SharedPreferences keys "sort" and "ascdesc". The sort dialog
 * changes them as the radios move, OK stores them and Cancel reloads the stored ones. Tapping a
 * row or the add button opens AlarmEditActivity for a result.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.db.OsiraseDao;
import info.androidx.memocalenf.util.UtilEtc;

import java.util.List;

public class AlarmViewActivity extends Activity {

	
  private Vibrator vibrator;
  private int mSort;
  private int mAscdesc;
  private Display mDisplay;
	/**
	 * Request code for AlarmEditActivity, used for both new and existing records and matched in
	 * onActivityResult.
	 */
	private static final int REQUEST_ID = 0;
	private static final int REQUEST_TEXT = 0;
	private OsiraseDao osiraseDao;
	private ListView listView;
	private ArrayAdapter<Osirase> adapter;
  private String mSerachTodo;
  private Button mBtnOk;
  private Button mBtnCancel;
  private Dialog mDialogsort;
  private RadioGroup mRadioGroupSort;
  private RadioGroup mRadioGroupAscdesc;
	private Osirase mOsirase;
  public static final boolean FREE = false;
  private Button mBtnAdd;
  private SharedPreferences sharedPreferences;

  
	// アクティビティが生成されたときに呼び出される
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmview);

		sharedPreferences = PreferenceManager
          .getDefaultSharedPreferences(this);
		
    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    mDisplay = getWindowManager().getDefaultDisplay();
		setPreferences();
    // Must be non-null before onResume runs, because setList calls equals on it; an empty string
    // means no filter.
    mSerachTodo = "";

    RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.layouttitle);
    layoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
    TextView Title = (TextView) findViewById(R.id.gamentitle);
    Title.setTextColor(FuncApp.mTodayTitle_FontColor);
    
    mBtnAdd = (Button) findViewById(R.id.BtnAdd);
    mBtnAdd.setOnClickListener(addClickListener);
  
	}

  private void setPreferences() {
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    mSort = sharedPreferences.getInt("sort", 0);

    mAscdesc = sharedPreferences.getInt("ascdesc", 0);
  }
  
  @Override
  public void onResume() {
	  super.onResume();

	  setList();
  }
  private void setList() {
    osiraseDao = new OsiraseDao(this);
    
    String titlePattern = null;
    String contentPattern = null;
    String[] selectionArgs = null;
    String selection = null;
    // With an empty search, selection and selectionArgs stay null, so no filter clause is passed
    // to the DAO. Searching "abc" gives the pattern "%abc%". Any % or _ the user types also acts
    // as a LIKE wildcard.
    if(! mSerachTodo.equals(""))
    {
    	titlePattern = "%" + mSerachTodo + "%";
    	contentPattern = "%" + mSerachTodo + "%";
      // Both placeholders take the same "%text%" pattern, so a row matches when either title or
      // content contains the search text.
      selection = "title like ? or content like ?";
      selectionArgs = new String[] {
            titlePattern, contentPattern
          };
    }

    // The stored sort orders the list as on the memo list: 0 by start date, 1 by title, 2 by
    // content, ascending or, with ascdesc 1, descending.
    String wAscdesc = (mAscdesc == 0) ? "" : " DESC ";
    String wSort;
    // Example: mSort 0 with mAscdesc 1 gives "hidukefrom DESC ,title", so title breaks ties and
    // stays ascending. Any mSort other than 0 or 1 falls to the content order.
    if (mSort == 0) {
      wSort = "hidukefrom" + wAscdesc + ",title";
    } else if (mSort == 1) {
      wSort = "title" + wAscdesc;
    } else {
      wSort = "content" + wAscdesc + ",title";
    }
    List<Osirase> osiraseList = osiraseDao.list(selection,
        selectionArgs, wSort);

    // A new adapter and click listener are attached on every call, so each refresh shows the rows
    // exactly as the DAO returned them.
    adapter = new AlarmViewAdapter(this, R.layout.alarm_row, osiraseList);
    listView = (ListView)findViewById(R.id.ListView01);
    listView.setEmptyView(findViewById(R.id.TextviewEmpty));        
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(listOnItemClickListener);

  }

  private View.OnClickListener addClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);

    	// No extra is put on this intent, unlike the row tap, which passes "KEY_ROWID".
    	Intent intent = new Intent(AlarmViewActivity.this, AlarmEditActivity.class);
    	startActivityForResult(intent, REQUEST_ID);
    }
  };

  private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ListView listView = (ListView) parent;
    	// The tapped record is taken from the adapter so that its row id can be sent to the editor
    	// as "KEY_ROWID".
    	mOsirase = (Osirase)listView.getAdapter().getItem(position);

      UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
  
        // 編集用アクティビティの起動
    	Intent intent = new Intent(AlarmViewActivity.this, AlarmEditActivity.class);
      intent.putExtra("KEY_ROWID", mOsirase.getRowid());
    	startActivityForResult(intent, REQUEST_ID);

    }
  };

  private static final int EDIT_ID = 0;
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
   
    return true;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    super.onMenuItemSelected(featureId, item);
    // Item id EDIT_ID (0) opens a free-text search dialog and id 1 opens the sort dialog. Any
    // other id is ignored, and true is still returned.
    switch (item.getItemId()) {
      case EDIT_ID:
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout view = new LinearLayout(this);
        final EditText editTextMap = new EditText(this);
        editTextMap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(editTextMap);
        builder.setTitle(R.string.todosearch);
        builder.setView(view);
        // OK button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int which) {
            // The entered text replaces the previous search outright. Confirming an empty field
            // clears the filter on the next setList.
            mSerachTodo = editTextMap.getText().toString();
            setList();
          }
        });
        // View alert
        builder.show();
        break;
      case 1:
        mDialogsort = new Dialog(this);
        mDialogsort.setContentView(R.layout.dialogsort);
        mDialogsort.setTitle(R.string.sort);

        mBtnOk = (Button) mDialogsort.findViewById(R.id.BtnOk);
        mBtnCancel = (Button) mDialogsort.findViewById(R.id.BtnCancel);
        mBtnOk.setOnClickListener(okClickListener);
        mBtnCancel.setOnClickListener(cancelClickListener);

        mRadioGroupSort = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupSort);
        // ラジオボタン切替
        mRadioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 選択
            if (checkedId == R.id.radiobuttonSort1) {
              mSort = 0;
            } else if (checkedId == R.id.radiobuttonSort2) {
              mSort = 1;
            } else {
              mSort = 2;
            }
          }
        });

        // 保存値
        if (mSort == 0) {
          mRadioGroupSort.check(R.id.radiobuttonSort1);
        } else if (mSort == 1) {
          mRadioGroupSort.check(R.id.radiobuttonSort2);
        } else {
          mRadioGroupSort.check(R.id.radiobuttonSort3);
        }

        mRadioGroupAscdesc = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupAscDesc);
        // ラジオボタン切替
        mRadioGroupAscdesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 選択
            if (checkedId == R.id.radiobuttonAsc) {
              mAscdesc = 0;
            } else {
              mAscdesc = 1;
            }
          }
        });

        // 保存値
        if (mAscdesc == 0) {
          mRadioGroupAscdesc.check(R.id.radiobuttonAsc);
        } else {
          mRadioGroupAscdesc.check(R.id.radiobuttonDesc);
        }

        mDialogsort.show();

        break;
    }
    return true;
  }

  /**
   * Saves the chosen values to preferences first and then rebuilds the list with them.
   */
  private View.OnClickListener okClickListener = new View.OnClickListener() {
    public void onClick(View v) {

      // Editor：値を保存
      SharedPreferences.Editor editor = sharedPreferences
          .edit();
      // Values are saved only on OK; Cancel reads back the saved ones.
      editor.putInt("sort", mSort);
      editor.putInt("ascdesc", mAscdesc);
      editor.commit();
      setList();
      mDialogsort.dismiss();
    }
  };

  private View.OnClickListener cancelClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      // Restores mSort and mAscdesc from the saved values, undoing radio changes made while the
      // dialog was open. The list was never rebuilt with those changes, so it needs no refresh.
      setPreferences();
      mDialogsort.dismiss();
    }
  };

  // アクティビティが破棄されたときに呼び出される
  @Override
  protected void onDestroy() {
    super.onDestroy();
  	
  }
  
  @Override
  protected void onActivityResult(
          int requestCode, int resultCode, Intent data) {
      switch (requestCode) {
      case REQUEST_ID:
          // Only RESULT_OK triggers a reload here. A cancelled edit leaves the list as it was.
          if (resultCode == Activity.RESULT_OK) {
              setList();   // 再描画処理
          }
          break;
      }
  }

}
