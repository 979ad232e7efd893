package info.androidx.memocalenf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that rules a line under each line of its text, like note paper.
 */
public class LinedTextView extends TextView {

	/**
	 * Reused on every draw, with the same paint as LinedEditText.
	 */
	private final Rect mRect = new Rect();
	private final Paint mPaint = LinedEditText.linePaint();

	public LinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn before super, so the text lies over the lines.
		LinedEditText.drawLines(this, canvas, mRect, mPaint);
		super.onDraw(canvas);
	}
}
