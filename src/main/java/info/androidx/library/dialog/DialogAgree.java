/*
 * Shows a title-less agreement dialog whose OK button stays disabled until the checkbox is ticked,
 * then reports the user's choice to the hosting context. OK reports true and Cancel reports false
 * through the context's agree method, and each then dismisses the dialog. The back key is
 * swallowed, so the dialog can only be left through one of the two buttons.
 */
package info.androidx.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import info.androidx.library.R;

public class DialogAgree extends Dialog {
    public static final int REQUEST_EDIT = 0;

    /**
     * Kept so the click listeners can call agree on it; the context passed to the constructor must
     * implement DialogAgreeImple, or pressing OK or Cancel throws ClassCastException.
     */
    private Context mContext;
    private CheckBox mCheckAgree;
    private Button mBtnOk;
    private Button mBtnCancel;

    public DialogAgree(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogagree);

        mBtnOk = (Button) findViewById(R.id.BtnOk);
        mBtnOk.setOnClickListener(okClickListener);
        mBtnOk.setEnabled(false);

        mBtnCancel = (Button) findViewById(R.id.BtnCancel);
        mBtnCancel.setOnClickListener(cancelClickListener);

        mCheckAgree = (CheckBox) findViewById(R.id.CheckAgree);
        mCheckAgree.setOnClickListener(checkClickListener);
    }

    // 체크 클릭(체크된 상태이면 활성화)
    private android.view.View.OnClickListener checkClickListener
            = new View.OnClickListener() {
        public void onClick(View v) {
            // Re-checked on every click, so unticking the box disables OK again, returning it to
            // the state set in onCreate.
            if (mCheckAgree.isChecked()) {
                mBtnOk.setEnabled(true);
            } else {
                mBtnOk.setEnabled(false);
            }
        }
    };

    // 실행 클릭(동의 실행)
    private android.view.View.OnClickListener okClickListener
            = new View.OnClickListener() {
        public void onClick(View v) {
            ((DialogAgreeImple) mContext).agree(true);
            dismiss();
        }
    };

    // 취소 클릭(종료 실행)
    private android.view.View.OnClickListener cancelClickListener
            = new View.OnClickListener() {
        public void onClick(View v) {
            ((DialogAgreeImple) mContext).agree(false);
            dismiss();
        }
    };

    // 백키 이벤트
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is consumed, and the dialog's default back handling acts on
        // key-up, so back never cancels the dialog; every other key, and the back key-down, still
        // goes to super.
        if(event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
