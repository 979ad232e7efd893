/*
 * Drives four reusable UI parts as a caller would, under Robolectric with native graphics. It
 * covers the number dialog's plus, minus and held repeat, and the agree dialog's checkbox gate and
 * callback. It checks the image helpers' read, resize, rotate, flip and crop results on a small
 * bitmap, and the horizontal scroll view's bottom-edge rule. Each test builds its own Caller
 * activity, which also receives the agree dialog's answers.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import info.androidx.library.dialog.DialogAgree;
import info.androidx.library.dialog.DialogAgreeImple;
import info.androidx.memocalenf.util.UtilImage;

/** The dialogs and view helpers offered to callers, run as a caller would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferedPartsTest {

    /**
     * Activity host implementing DialogAgreeImple; DialogAgree is given it as its context, and
     * every agree answer is appended to answers in the order it arrives.
     */
    public static class Caller extends Activity implements DialogAgreeImple {
        final List<Boolean> answers = new ArrayList<>();

        public void agree(boolean isAgree) {
            answers.add(isAgree);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh Caller and
     * an empty answer list.
     */
    private final Caller caller = Robolectric.setupActivity(Caller.class);

    @Test
    public void dialogNumberCountsUpDownAndRepeatsWhileHeld() {
        DialogNumber dialog = new DialogNumber(caller, 5);
        dialog.show();
        TextView number = dialog.findViewById(R.id.TextviewNumber);
        Button plus = dialog.findViewById(R.id.BtnPlus), minus = dialog.findViewById(R.id.BtnMinus);
        plus.performClick();
        assertEquals("6", number.getText().toString());
        minus.performClick();
        minus.performClick();
        assertEquals("4", number.getText().toString());
        // The long click starts the repeat, and each of the three MOVE events while held is
        // expected to add one (4 → 7). The UP ends the hold, so the MOVE after it must leave 7
        // unchanged.
        plus.performLongClick();
        for (int i = 0; i < 3; i++) {
            plus.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 1, 1, 0));
        }
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 1, 1, 0));
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 6, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertEquals("7", number.getText().toString());
    }

    @Test
    public void dialogAgreeOkOnlyWhileTickedAndBothAnswersReachTheCaller() {
        DialogAgree dialog = new DialogAgree(caller);
        dialog.show();
        Button ok = dialog.findViewById(R.id.BtnOk);
        CheckBox box = dialog.findViewById(R.id.CheckAgree);
        // OK starts disabled and must follow the box's ticked state through each toggle.
        assertFalse(ok.isEnabled());
        box.performClick();
        assertTrue(ok.isEnabled());
        box.performClick();
        assertFalse(ok.isEnabled());
        box.performClick();
        // The box was ticked a third time, so OK is enabled; its click must report true and close
        // the dialog, while the second dialog's Cancel reports false.
        ok.performClick();
        assertFalse(dialog.isShowing());
        DialogAgree second = new DialogAgree(caller);
        second.show();
        second.findViewById(R.id.BtnCancel).performClick();
        assertEquals(List.of(true, false), caller.answers);
    }

    @Test
    public void utilImageReadsResizesRotatesAndCrops() throws Exception {
        // A 40 by 20 red bitmap with one blue pixel at the top-left corner, so flips and crops can
        // be traced by where that pixel lands.
        Bitmap base = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.RED);
        base.setPixel(0, 0, Color.BLUE);
        String png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "base.png").getPath();
        assertTrue(UtilImage.writeAsPng(base, png));
        // Sample size 2 halves each side when decoding: 40 → 20.
        assertEquals(20, UtilImage.sampleSizeOpenBitmap(png, 2).getWidth());
        // Fitting 40x20 into 10x10 keeps the 2:1 ratio, giving 10x5 with no margin.
        Bitmap fit = UtilImage.fitImageNoMargin(base, 10, 10);
        assertEquals(10, fit.getWidth());
        assertEquals(5, fit.getHeight());
        // With a margin, the 10x5 image sits in a 10x10 frame: row 0 is transparent margin and the
        // centre (5,5) is image.
        Bitmap framed = UtilImage.fitImage(base, 10, 10, Bitmap.Config.ARGB_8888, false);
        assertEquals(0, Color.alpha(framed.getPixel(5, 0)));
        assertEquals(Color.RED, framed.getPixel(5, 5));
        // Rotation swaps the sides, so 40x20 becomes 20x40.
        Bitmap turned = UtilImage.toRotateTextureImage(base, 40, 20, true);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // The blue corner moves from (0,0) to (0,19), the bottom row, so the texture copy is
        // flipped vertically.
        Bitmap flipped = UtilImage.toTextureImage(base, 40, 20);
        assertEquals(Color.BLUE, flipped.getPixel(0, 19));
        // The crop keeps the top-left 4x3 area, so (0,0) stays blue and (1,1) is red.
        Bitmap crop = UtilImage.cropBitmap(base, new Rect(0, 0, 4, 3));
        assertEquals(4, crop.getWidth());
        assertEquals(Color.BLUE, crop.getPixel(0, 0));
        assertEquals(Color.RED, crop.getPixel(1, 1));
    }

    @Test
    public void horizontalScrollOnlyNearTheBottomEdge() {
        MotionableHorizontalScrollView scroll = new MotionableHorizontalScrollView(caller);
        LinearLayout row = new LinearLayout(caller);
        row.addView(new View(caller), new LinearLayout.LayoutParams(2000, 400));
        scroll.addView(row);
        // Measure and lay out at 400x400 so the 2000-wide row can scroll and the edge check has a
        // real height.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 400, 400);
        // y=300 lies outside the bottom band of the 400-high view; y=370 lies inside it.
        assertFalse(scroll.canScroll(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0)));
        assertTrue(scroll.canScroll(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 370, 0)));
        // A DOWN at x=300 followed by a MOVE to x=100 is not intercepted. The ACTION_OUTSIDE after
        // it is intercepted, and the view must then be scrolled to x=133.
        scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 100, 100, 0)));
        assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
        assertEquals(133, scroll.getScrollX());
    }
}
