/*
 * Feeds a list of Note objects to a list view, one row per note, each showing its first line of
 * text and a short date label. The constructor keeps the caller's list by reference, reads the
 * screen size and preferences, and records today's Julian day number once. getView compares each
 * note's from-date against that number to pick a "today", "one day" or "two days" label, or else a
 * printed date. Lookup and removal match notes by row id value rather than by object identity, and
 * getItemId exposes the row id, with -1 for notes that have none.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.memocalenf.db.Note;
import info.androidx.memocalenf.db.NoteDao;
import info.androidx.memocalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * メモリストアダプタクラス
 */
public class DialogNoteListAdapter extends ArrayAdapter<Note> {
    //選択したスケジュール主キー
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_PHOTO = "KEY_PHOTO";

    // アクティビティ リクエスト コード
    public static final int ACTIVITY_EDIT = 0;
    
    //写真選択
    public static final int PHOTO_ID = 8;
    public static final String KEY_IMAGE = "KEY_IMAGE";
    public static final int GALLERY_ID = 9;
    
    //レイアウト
    private TextView mTxtTitle;
    private TextView mTxtDay;

    private LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in, so removals here change the caller's list
     * and the other way round.
     */
    private List<Note> items;
    
    private Context mcontext;
    
    private Note mNote;
    
    private BitmapFactory.Options mBmOp;

    private int mviewWidth = 0;
    private int mviewHeight = 0;
    
    private NoteDao mNoteDao;

    //家計表編集ダイアログ
    private Dialog mDialogKakeiboEdit;
    
    private Display mDisplay;
    
    private TableRow mTableLayoutTitle;
    
    private EditText mEditTextTag;
    
    //プリファレンス
    private SharedPreferences sharedPreferences;
    
    //スケジュール
    private Note mSeleNote;

    private RadioGroup mRadioTwitterComment;
    
    //開始日
    private long mStartday;
    
    /**
     * メモリストアダプタクラス
     * @param context コンテキスト
     * @param textViewResourceId リソースID
     * @param items メモ一覧
     */
    public DialogNoteListAdapter(Context context, int textViewResourceId,List<Note> items) {
            super(context, textViewResourceId,items);

            mcontext = context;

            // The context must be an Activity, because the display is taken from its window
            // manager.
            mDisplay = ((Activity)mcontext).getWindowManager().getDefaultDisplay();

            //アクティビティのサイズ取得
            mviewWidth = mDisplay.getWidth();
            mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        FuncApp.getSharedPreferences(sharedPreferences,mcontext);

        //メモDAO
        mNoteDao = new NoteDao(mcontext);
        
        this.items = items;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        //開始日をユリウス通日にセット
        Calendar calendar = Calendar.getInstance();
        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH)+1;
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        // Captured once here, so the relative labels in getView count from the day the adapter was
        // built, not from the moment a row is drawn.
        mStartday = UtilString.getJuliusGetL(Year, Month, Day);
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          View view = convertView;
          if (view == null) {
                // Reuses the recycled row when the list supplies one and inflates dialognote_row
                // only otherwise. mNote is a shared field that is overwritten for each position
                // drawn.
                view = inflater.inflate(R.layout.dialognote_row, null);
          }

          mNote = this.items.get(position);
          
          if (mNote != null) {
                //タイトル設定
                mTxtTitle = (TextView) view.findViewById(R.id.TextviewTitle);
                //nullの場合は例外がでる
                if (mNote != null){
                	        	  
                	//改行で分割し先頭行をタイトルにする
                	String[] NLArr = mNote.getContent().split("\n");
                        
                	// split drops trailing empty strings, so content made only of newlines, such
                	// as "\n", gives an empty array and no title is set. Content "Milk\nEggs"
                	// gives the title "Milk".
                	if( NLArr.length > 0 ){
                        mTxtTitle.setText( NLArr[0] );                      	  
                	}
                }
                

                //日付設定
                mTxtDay = (TextView) view.findViewById(R.id.TextviewDay);
                if (mNote != null){
                	//ユリウス通日
                	long StartdayInx = UtilString.getJuliusGetL(mNote.getFromy(),mNote.getFromm(),mNote.getFromd());
                	
                	// Cleared first so a recycled row does not keep an earlier note's date when no
                	// label applies.
                	mTxtDay.setText("");
                	
                	// A difference of 0, 1 or 2 selects a fixed string resource. Any other value,
                	// negative ones included, falls through to the stored timestamp.
                	int WaDiff = UtilString.differenceDays(mStartday,StartdayInx);
              	
                    if (WaDiff == 0) {
                        //当日 
                        mTxtDay.setText(mcontext.getText(R.string.today));	
                    } else if ( WaDiff == 1) {
                        mTxtDay.setText(mcontext.getText(R.string.oneday));	

                    } else if ( WaDiff == 2) {
                        mTxtDay.setText(mcontext.getText(R.string.twoday));	

                    } else {
                        // Shows the first ten characters of the note's timestamp. A shorter string
                        // leaves the label empty, as cleared above.
                        if (mNote.getHiduke().length() >= 10) {
                        	mTxtDay.setText(mNote.getHiduke().substring(0, 10)); //日付の表示	
                        }
                    }
                  
                }
          }

          return view;
    }
    
    
    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {
          return this.items.size();
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getPosition(java.lang.Object)
     */
    @Override
    public int getPosition(Note item) {
          int ansform=-1;
          for(int i=0; i < this.items.size();i++)
          {
                // A linear scan that returns the first matching index, or -1 when no note has the
                // same row id.
                if( sameRowid(this.items.get(i).getRowid(), item.getRowid())) {
                      ansform=i;
                        break;
                }

          }//end for
          return ansform;
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#remove(java.lang.Object)
     */
    @Override
    public void remove(Note item) {

    	for(int i=0; i < this.items.size();i++) {
          if (sameRowid(this.items.get(i).getRowid(), item.getRowid())) {
                // Only the first note with a matching row id is removed; if none matches, the list
                // is left unchanged.
                this.items.remove(i);
                break;
          }
    	}//end for   
    }

    // 主キーを値で比較する
    private static boolean sameRowid(Long a, Long b) {
    	// Compares boxed Long values with equals, because == on Long checks identity and can be
    	// false for equal ids. Two null ids count as equal.
    	return a == null ? b == null : a.equals(b);
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public Note getItem(int position) {
          return this.items.get(position);
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
    	// Notes without a row id report -1 as their id.
    	if (this.items.get(position).getRowid() == null) {
    		return -1;
    	} else {
    		return this.items.get(position).getRowid();
    	}
    }
}
