/*
 * Shows a keypad over an activity that must implement DialogCalcImple, building the typed text in
 * mText from the initial value. Number and point keys append their labels and Clear empties the
 * text. OK or Cancel dismisses the dialog before calling back into the host with mType.
 */
package info.androidx.memocalenf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Numeric keypad dialog. OK hands the host's DialogCalcImple.execCalc the value (the typed
 * number without leading zeros) and the typed text; Cancel or Back calls backCalc.
 */
public class DialogCalc extends Dialog {

    /**
     * Every key here shares keyClickListener, which appends the button's own label, so the labels
     * in the layout decide what is typed. BtnDot is hidden, not removed, when no point is offered.
     */
    private static final int[] NUMBER_IDS = {R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
            R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9, R.id.BtnDot};
    private Activity mActivity;
    private String mText;
    /**
     * Handed back unchanged to execCalc and backCalc.
     */
    private int mType;
    private boolean mIsDot;
    private String mTitle;
    /** Whether OK accepts empty input. */
    private boolean mIsEmpty = false;
    private TextView mTxtCalc;

    public DialogCalc(Activity activity, String initial, int type) {
        this(activity, initial, type, true, null);
    }

    /**
     * @param isDot whether the decimal point key is offered
     */
    public DialogCalc(Activity activity, String initial, int type, boolean isDot, String title) {
        super(activity);
        mActivity = activity;
        mText = initial == null ? "" : initial;
        mType = type;
        mIsDot = isDot;
        mTitle = title;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogcalc);
        if (mTitle != null) {
            setTitle(mTitle);
        }
        mTxtCalc = (TextView) findViewById(R.id.TxtCalc);
        mTxtCalc.setText(mText);
        for (int id : NUMBER_IDS) {
            findViewById(id).setOnClickListener(keyClickListener);
        }
        findViewById(R.id.BtnDot).setVisibility(mIsDot ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.BtnClear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mText = "";
                mTxtCalc.setText(mText);
            }
        });
        findViewById(R.id.BtnOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input keeps the dialog open unless setEmpty(true) was called.
                if (mText.equals("") && !mIsEmpty) {
                    return;
                }
                // The dialog is dismissed before the host is called. mActivity must implement
                // DialogCalcImple, or the cast below throws ClassCastException.
                dismiss();
                ((DialogCalcImple) mActivity).execCalc(getValue(), mText, mType);
            }
        });
        findViewById(R.id.BtnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String key = ((Button) v).getText().toString();
            // A second point is ignored, so the text holds at most one.
            if (key.equals(".") && mText.contains(".")) {
                return;
            }
            mText += key;
            mTxtCalc.setText(mText);
        }
    };

    private String getValue() {
        try {
            // Example: "007.50" gives "7.5". Text that BigDecimal cannot read, such as "." or "",
            // comes back as typed.
            return new BigDecimal(mText).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return mText;
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        ((DialogCalcImple) mActivity).backCalc(mType);
    }
}
