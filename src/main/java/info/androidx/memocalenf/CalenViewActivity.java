/*
 * Lists memos from MemoDao, optionally filtered by a search text and ordered by a sort key and
 * direction kept in shared preferences. onCreate loads the saved sort settings. onResume, the
 * search dialog's OK, the sort dialog's OK and a successful return from another screen each
 * rebuild the list through setList, which queries the DAO and installs a fresh CalenViewAdapter.
 * The sort dialog's radio groups change mSort and mAscdesc as the user clicks; OK writes them to
 * preferences.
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

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.MemoDao;

import java.util.List;

public class CalenViewActivity extends Activity {

    public static final boolean FREE = false;

    /**
     * onActivityResult reloads the list when a result with this request code comes back RESULT_OK.
     */
    private static final int REQUEST_TEXT = 0;
    private static final int REQUEST_ID = 0;

    private ArrayAdapter<Memo> adapter;
    private ListView listView;
    private MemoDao calenDao;
    private Memo mCalen;
    private Vibrator vibrator;
    private Dialog mDialogsort;
    private RadioGroup mRadioGroupSort;
    private RadioGroup mRadioGroupAscdesc;
    private SharedPreferences sharedPreferences;

    private Button mBtnOk;
    private Button mBtnCancel;
    /**
     * 0, 1 or 2 selects hiduke, title or content order; the value is loaded from the "sort"
     * preference.
     */
    private int mSort; // ソート
    /**
     * 0 means ascending and any other value descending; the value is loaded from the "ascdesc"
     * preference.
     */
    private int mAscdesc; // ソート

    /**
     * Empty means no filter. Otherwise setList matches this text as a substring of title or
     * content.
     */
    private String mSerachTodo; // 検索ToDO
    private Display mDisplay;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.calenview);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mDisplay = this.getWindowManager().getDefaultDisplay();

        // mSerachTodo is set to "" here because setList, first reached from onResume, calls equals
        // on it.
        setPreferences();
        mSerachTodo = "";
    }

    /**
     * Copies the saved sort key and direction into mSort and mAscdesc. Both default to 0 (hiduke,
     * ascending) when nothing is stored.
     */
    private void setPreferences() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mSort = sharedPreferences.getInt("sort", 0); // ソート
        mAscdesc = sharedPreferences.getInt("ascdesc", 0); // ソート

    }

    @Override
    public void onResume() {
        super.onResume();
        setList();
    }

    /**
     * メモリスト設定
     */
    private void setList() {
        String wSelection = null;
        String[] wSelectionArgs = null;
        // A new MemoDao and a new adapter are created on every call, so each refresh re-queries
        // and replaces the whole adapter.
        calenDao = new MemoDao(this);

        if (!mSerachTodo.equals("")) { // 検索指定
            // The search text is wrapped in % wildcards and passed as bound arguments; for example
            // "lunch" becomes "%lunch%" for both columns. A match in either column keeps the row.
            wSelection = "title like ? or content like ?";
            wSelectionArgs = new String[]{"%" + mSerachTodo + "%", "%" + mSerachTodo + "%"};
        }

        String wSort = "";
        String wAscdesc;
        // The direction applies only to the first sort column, and the tie-breaker column keeps
        // SQL's default ascending order. For example, mSort 1 with mAscdesc 1 gives "title DESC
        // ,hiduke".
        if (mAscdesc == 0) {
            wAscdesc = "";
        } else {
            wAscdesc = " DESC ";
        }
        // 0 sorts by hiduke, then title; 1 by title and 2 by content, then hiduke.
        if (mSort == 0) {
            wSort = "hiduke" + wAscdesc + ",title";
        } else if (mSort == 1) {
            wSort = "title" + wAscdesc + ",hiduke";
        } else {
            // Any mSort other than 0 or 1 ends up here.
            wSort = "content" + wAscdesc + ",hiduke";
        }
        // wSelection and wSelectionArgs stay null when no search text is set.
        List<Memo> items = calenDao.list(wSelection, wSelectionArgs,
                wSort);

        // adapterの生成と指定
        adapter = new CalenViewAdapter(this, R.layout.calenview_row, items);
        listView = (ListView) findViewById(R.id.ListView01);

        // TextviewEmpty is shown in place of the list when the query returns no rows.
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listOnItemClickListener);

    }

    /**
     * メモリスト選択
     */
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    };

    /**
     * 他画面からの戻り
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
            setList();
        }
    }

    /**
     * メニュー設定
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // onMenuItemSelected switches on these item ids: 0 opens the search dialog and 1 opens the
        // sort dialog.
        menu.add(1, 0, 0, R.string.todosearch).setIcon(
                android.R.drawable.ic_menu_search);
        menu.add(1, 1, 0, R.string.sort).setIcon(
                android.R.drawable.ic_menu_sort_by_size);

        return true;
    }

    /**
     * メニュー選択
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        switch (item.getItemId()) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        CalenViewActivity.this);

                LinearLayout layout = new LinearLayout(CalenViewActivity.this);

                // On OK, the text entered here replaces mSerachTodo, so an empty entry clears the
                // filter.
                final EditText editTextMap = new EditText(CalenViewActivity.this);
                editTextMap.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.addView(editTextMap);

                builder.setTitle(R.string.todosearch);
                builder.setView(layout);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSerachTodo = editTextMap.getText().toString();
                        setList();
                    }
                });
                builder.show();
                break;

            case 1:

                // A new dialog, new buttons and new listeners are built each time the sort item is
                // chosen.
                mDialogsort = new Dialog(CalenViewActivity.this);
                mDialogsort.setContentView(R.layout.dialogsort);
                mDialogsort.setTitle(R.string.sort);

                mBtnOk = (Button) mDialogsort.findViewById(R.id.BtnOk);
                mBtnCancel = (Button) mDialogsort.findViewById(R.id.BtnCancel);

                mBtnOk.setOnClickListener(okClickListener);
                mBtnCancel.setOnClickListener(cancelClickListener);

                mRadioGroupSort = (RadioGroup) mDialogsort
                        .findViewById(R.id.radiogroupSort);
                // Any checked id other than the first two buttons maps to 2 (content). This
                // listener is attached before the initial check below, so that check also runs it
                // and writes back the value mSort already holds.
                mRadioGroupSort
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == R.id.radiobuttonSort1) {
                                    mSort = 0;
                                } else {

                                    if (checkedId == R.id.radiobuttonSort2) {
                                        mSort = 1;
                                    } else {
                                        mSort = 2;
                                    }
                                }
                            }
                        });

                // Preselects the buttons that match the current mSort and, below, mAscdesc.
                if (mSort == 0) {
                    mRadioGroupSort.check(R.id.radiobuttonSort1);
                } else {
                    if (mSort == 1) {
                        mRadioGroupSort.check(R.id.radiobuttonSort2);
                    } else {
                        mRadioGroupSort.check(R.id.radiobuttonSort3);
                    }
                }

                mRadioGroupAscdesc = (RadioGroup) mDialogsort
                        .findViewById(R.id.radiogroupAscDesc);
                mRadioGroupAscdesc
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == R.id.radiobuttonAsc) {
                                    mAscdesc = 0;
                                } else {
                                    mAscdesc = 1;
                                }
                            }
                        });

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

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // The sort choice is persisted only on OK; Cancel reads back the saved one.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("sort", mSort);
            editor.putInt("ascdesc", mAscdesc);
            editor.commit();

            // The radio listeners have already updated mSort and mAscdesc, so setList shows the
            // new order at once.
            setList();
            mDialogsort.dismiss();
        }
    };

    /**
     * キャンセルボタン押下時の処理
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            setPreferences();
            mDialogsort.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
