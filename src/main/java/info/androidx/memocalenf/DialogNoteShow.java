/*
 * Displays a stored note read-only in a lined text view, with buttons to edit, close or delete it.
 * onCreate wires the three buttons and loads the note by the id given to the constructor, falling
 * back to a blank Note if nothing is found. Edit hands the note's row id to a new DialogNoteEdit
 * and closes this dialog, so editing and saving happen there. Delete asks for confirmation before
 * removing the row and refreshing MainActivity's list, so the context must be a MainActivity.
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
import android.view.View;
import android.widget.ImageView;

import info.androidx.memocalenf.db.Note;
import info.androidx.memocalenf.db.NoteDao;
import info.androidx.memocalenf.util.LinedTextView;
import info.androidx.memocalenf.util.UtilEtc;

/**
 * メモダイアログクラス
 */
public class DialogNoteShow extends Dialog {
    // アクティビティ リクエスト コード
    public static final int REQUEST_EDIT = 0;

    public static final String KEY_SHOPNAME = "KEY_SHOPNAME";

    private static Display mDisplay;

    private SharedPreferences sharedPreferences;
    
    private NoteDao mNoteDao;
    
    private Note mNote;
    
    private LinedTextView edittextNote;
    
    /**
     * コンテキストです。
     */
    private Context mContext;
    
    private ImageView btnModify;
    private ImageView btnCancel;
    private ImageView btnDelete;
    
    private Bitmap mBitmap;
    
    private Dialog mDialogNoteEdit;
    
    private String mHibetu;
    
    /**
     * Row id passed to the constructor; null leaves the delete button disabled.
     */
    private Long mNoteid;
    
    /**
     * DialogNoteShow コンストラクタです。
     * @param context　コンテキスト
     */
    public DialogNoteShow(Context context){
      super(context);
      mContext = context;
      mNoteDao = new NoteDao(mContext);
    }

    /**
     * DialogNoteShow コンストラクタです。
     * @param context　コンテキスト
     */
    public DialogNoteShow(Context context, Long noteid){
      super(context);
      mContext = context;
      mNoteDao = new NoteDao(mContext);
      mNoteid = noteid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialognoteshow);
        setTitle(R.string.note );
        // プリファレンスの取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        FuncApp.getSharedPreferences(sharedPreferences,mContext);
        
        //モジュールDAO
        mNoteDao = new NoteDao(mContext);
  
        btnModify = (ImageView) findViewById(R.id.BtnModify);
        btnModify.setOnClickListener(modifyClickListener);

        btnCancel = (ImageView) findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(cancelClickListener);
        
        btnDelete = (ImageView) findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(deleteClickListener);
        // Delete starts disabled and is enabled only when an id was supplied, so the confirmed
        // delete runs only with a non-null mNoteid.
        btnDelete.setEnabled(false);
        
        edittextNote = (LinedTextView) findViewById(R.id.TextViewContent);

        mNote = new Note();

        if (mNoteid != null) {
        	btnDelete.setEnabled(true);
            //モジュールデータ
            mNote = mNoteDao.load(mNoteid);
            // Falls back to a blank Note when load returns null, so the edit button still has a
            // Note to read a row id from.
            if (mNote == null) {
            	mNote = new Note();
            }
            edittextNote.setText(mNote.getContent());
        } else {
        	edittextNote.setText("");
        }

        if (!edittextNote.getText().toString().equals("")) {
            //表示ボックスにフォーカス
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
            // Gives tactile feedback through UtilEtc.exeVibrator, passing the FuncApp.mIsVibrate
            // preference flag, before opening the editor.
            UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);

            if (mNote == null) {
                mDialogNoteEdit = new DialogNoteEdit(mContext);	  
            } else {
        		// The editor gets the row id of the note shown, so it loads that note itself
        		// instead of sharing this mNote object.
        		mDialogNoteEdit = new DialogNoteEdit(mContext,mNote.getRowid());
            }
            
            mDialogNoteEdit.show();
            // This dialog closes as soon as the editor opens. The editor then refreshes
            // MainActivity's list when Back is pressed.
            dismiss();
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
                	// A fresh Note carrying only mNoteid is handed to the DAO for deletion, rather
                	// than the loaded note.
                	daoNote.setRowid(mNoteid);
                	mNoteDao.delete(daoNote);

                	((MainActivity)mContext).setNoteList();
                
                	// This closes the note dialog itself; the confirmation alert closes on its own
                	// after its button is pressed.
                	dismiss();
                        }
                    });
            alertDlg.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        // Choosing No only closes the alert, leaving the note and this dialog as
                        // they were.
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel button clicked
                        }
                    });
            alertDlg.create().show();
    	}
    };
    
}
