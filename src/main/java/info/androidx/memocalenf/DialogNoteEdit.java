/*
 * Shows a note's text in an editable lined box and saves it when the user presses Back. The
 * constructor can take a note row id, and onCreate loads that note through NoteDao. With no id, or
 * when nothing is found, it starts from a blank Note. On Back, empty text deletes a stored note
 * and non-empty text is saved with the current date and time. MainActivity's note list is then
 * refreshed and the dialog dismisses itself, so the hosting context must be a MainActivity.
 */
package info.androidx.memocalenf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import info.androidx.memocalenf.db.Note;
import info.androidx.memocalenf.db.NoteDao;
import info.androidx.memocalenf.util.LinedEditText;
import info.androidx.memocalenf.util.UtilString;

import java.util.Calendar;

/**
 * メモダイアログクラス
 */
public class DialogNoteEdit extends Dialog {
    // アクティビティ リクエスト コード
    public static final int REQUEST_EDIT = 0;

    public static final String KEY_SHOPNAME = "KEY_SHOPNAME";

    private static Display mDisplay;

    private SharedPreferences sharedPreferences;
    
    private NoteDao mNoteDao;

    private Note mNote;
    
    private LinedEditText edittextNote;
    
    /**
     * コンテキストです。
     */
    private Context mContext;
    
    private ImageView btnAdd;
    private ImageView btnModify;
    private ImageView btnCancel;
    private ImageView btnDelete;
    
    private Bitmap mBitmap;
    
private String mHibetu;

    /**
     * Row id of the note to edit; null means a new note is being written, and onCreate then leaves
     * mNote as a blank Note.
     */
    private Long mNoteid;

    /**
     * DialogNoteEdit コンストラクタです。
     * @param context　コンテキスト
     */
    public DialogNoteEdit(Context context){
      super(context);
      mContext = context;
      mNoteDao = new NoteDao(mContext);
    }

    /**
     * DialogNoteEdit コンストラクタです。
     * @param context　コンテキスト
     */
    public DialogNoteEdit(Context context, Long noteid){
      super(context);
      mContext = context;
      mNoteDao = new NoteDao(mContext);
      // The id is only stored here; the load happens in onCreate, so it must be set before the
      // dialog is first shown.
      mNoteid = noteid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialognotedetail);
        setTitle(R.string.note );
        // プリファレンスの取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        FuncApp.getSharedPreferences(sharedPreferences,mContext);
        
        //モジュールDAO
        mNoteDao = new NoteDao(mContext);
  
        edittextNote = (LinedEditText) findViewById(R.id.EditTextContent);

        mNote =new Note();
        if (mNoteid != null) {
            //モジュールデータ
        	
            mNote = mNoteDao.load(mNoteid);
            // Falls back to a fresh Note when load returns null, so the Back handler can call
            // mNote's getters and setters without a null check.
            if (mNote == null) {
            	mNote = new Note();
            }
            edittextNote.setText(mNote.getContent());
        } else {
        	edittextNote.setText("");
        }

        // Focus is requested only when there is text, which happens only when a loaded note had
        // content.
        if (!edittextNote.getText().toString().equals("")) {
            //編集ボックスにフォーカス
        	edittextNote.requestFocus();
        }
    }

    
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        public void onClick(View view){
            Note daoNote = new Note();
            String content = edittextNote.getText().toString();

            dismiss();
        }
    };
    
    private View.OnClickListener modifyClickListener = new View.OnClickListener() {
        public void onClick(View view){
        	if (!edittextNote.getText().toString().equals("")) {
	            String content = edittextNote.getText().toString();
	            mNote.setContent(content);
	            mNote = mNoteDao.save(mNote);
	
	            ((MainActivity)mContext).setNoteList();
	            dismiss();
        	}
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View view){
          dismiss();
        }  
    };

    
    private View.OnClickListener deleteClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(mContext);
            alertDlg.setTitle(R.string.app_name);
            alertDlg.setMessage(R.string.deleteMsg);
            alertDlg.setPositiveButton(
                    "OK", 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                	Note daoNote = new Note();
                	daoNote.setRowid(mNoteid);
                	mNoteDao.delete(daoNote);

                	((MainActivity)mContext).setNoteList();
                
                	dismiss();
                        }
                    });
            alertDlg.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel button clicked
                        }
                    });
            alertDlg.create().show();
    	}
    };
    
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
          // 戻るボタンが押された時の処理
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
        	  String hiduke;
        	//Field編集
        	if (edittextNote.getText().toString().equals("")) {
        		if (mNote.getRowid() != null) {
        			mNoteDao.delete(mNote);
                	((MainActivity)mContext).setNoteList();
        		}
        	} else {
        		mNote.setContent(edittextNote.getText().toString());
        		Calendar calendar = Calendar.getInstance();
        		int Year = calendar.get( Calendar.YEAR);
        		// Calendar.MONTH is zero-based, so March yields 2 and the value passed on becomes
        		// 3.
        		int Month = calendar.get( Calendar.MONTH) + 1;
        		int Day = calendar.get( Calendar.DAY_OF_MONTH);
        		int HOUR = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        		int MINUTE = Calendar.getInstance().get(Calendar.MINUTE);
        		int SECOND = Calendar.getInstance().get(Calendar.SECOND);
        		// The timestamp is the formatted date, a space, then hour, minute and second, each
        		// run through UtilString.pad and joined by colons. DialogNoteListAdapter later
        		// shows its first ten characters.
        		hiduke = UtilString.dateformat(Year,Month,Day) + " " + UtilString.pad(HOUR) + ":" + UtilString.pad(MINUTE) + ":" + UtilString.pad(SECOND);
        		mNote.setHiduke(hiduke);
        		// The same save call is used whether the note was loaded or newly created.
        		// MainActivity's list is then rebuilt so the change is shown.
        		mNoteDao.save(mNote);
            	((MainActivity)mContext).setNoteList();
        	}
        	
        	// After dismissing, the Back event still falls through to super.dispatchKeyEvent, so
        	// the default Back handling also runs.
        	this.dismiss();
          }
        default:
          break;
      }
      return super.dispatchKeyEvent(event);

    }
}
