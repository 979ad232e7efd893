package info.androidx.memocalenf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An EditText that rules a line under each line of its text, like note paper.
 */
public class LinedEditText extends EditText {

	private final Rect mRect = new Rect();
	/**
	 * One Rect and one Paint per view are reused on every draw instead of being allocated there.
	 */
	private final Paint mPaint = linePaint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The lines are drawn before super, so the text paints over them.
		drawLines(this, canvas, mRect, mPaint);
		super.onDraw(canvas);
	}

	/**
	 * Shared with LinedTextView so both views rule lines in the same colour.
	 */
	static Paint linePaint() {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#A0B4D2"));
		return paint;
	}

	/** One line a pixel below the baseline of each text line, across the line's width. */
	static void drawLines(TextView view, Canvas canvas, Rect r, Paint paint) {
		for (int i = 0; i < view.getLineCount(); i++) {
			// getLineBounds fills r with the line's bounds and returns its baseline y.
			int baseline = view.getLineBounds(i, r);
			canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
		}
	}
}
