package info.androidx.memocalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The ViewFlipper of the month and week screens, declared in their layouts.
 */
public class ViewFlipperExt extends ViewFlipper {

	/**
	 * The (Context, AttributeSet) constructor lets the layouts inflate this class.
	 */
	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
