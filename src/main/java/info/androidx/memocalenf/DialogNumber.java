/*
 * Lets the user step an integer up or down with plus and minus buttons, starting from the value
 * given to the constructor. A tap changes the shown number by one. A long press sets a flag, and
 * after that every touch event from the button other than ACTION_UP repeats the step until
 * ACTION_UP clears the flag. The current value lives only in the text view, which each step parses
 * and rewrites.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 数値ダイアログクラス
 */
public class DialogNumber extends Dialog {

    public static final int REQUEST_EDIT = 0;

    private static Display mDisplay;

    private Activity mActivity;    
    
    private int mviewWidth = 0;

    /**
     * コンテキストです。
     */
    private Context mContext;

    //数値
    private int mNumber;
    
    private TextView textviewNumber;
    
    private Button btnPlus;
    private Button btnMinus;

    /**
     * 長押し中フラグ
     */
    private boolean mBolTouch;

    /**
     * DialogNumber コンストラクタです。
     * @param context　コンテキスト
     */
    public DialogNumber(Context context,int Number){
      super(context);
      mContext = context;
      // Initial value; onCreate copies it into the text view, and later steps change only the
      // text.
      mNumber = Number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialognumber);
        setTitle(R.string.item );
        //アクティビティのサイズ取得
        mviewWidth = (mDisplay = ((Activity) mContext).getWindowManager()
          .getDefaultDisplay()).getWidth();
        textviewNumber = (TextView) findViewById(R.id.TextviewNumber);
        // Sized to the display width less 50 pixels.
        textviewNumber.setWidth(mviewWidth - 50);
        textviewNumber.setText(String.valueOf(mNumber));
       
        
        btnPlus = ((Button) findViewById(R.id.BtnPlus));
        btnPlus.setOnClickListener(numberClickListener);
        btnPlus.setOnLongClickListener(numberLongClickListener);
        btnPlus.setOnTouchListener(numberTouchListener);
        
        btnMinus = ((Button) findViewById(R.id.BtnMinus));
        btnMinus.setOnClickListener(numberClickListener);
        btnMinus.setOnLongClickListener(numberLongClickListener);
        btnMinus.setOnTouchListener(numberTouchListener);

    }

    
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	if (v == btnPlus) {
            	// Parses the shown text each time, so at Integer.MAX_VALUE adding one wraps to
            	// Integer.MIN_VALUE. Any view other than btnPlus counts as minus.
            	textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) + 1));
        	} else {
            	textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) - 1));
        	}
        }
    };
    
    private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
        	mBolTouch = true;
        // Returning false does not consume the long press, so the normal click can still fire when
        // the press ends.
        return false;
        }
    };
  
    private View.OnTouchListener numberTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	if (mBolTouch) {
        		if (event.getAction() == MotionEvent.ACTION_UP) {
        			mBolTouch = false;
        		} else {
        			// While the flag is set, each touch event other than ACTION_UP steps the
        			// number, such as every ACTION_MOVE, so holding and moving the finger repeats
        			// the change.
        			numberClickListener.onClick(v);
        		}
        	}
        // Returning false lets the button's own touch handling go on, and that handling fires the
        // click and long-click listeners.
        return false;
        }
    };
  
}
