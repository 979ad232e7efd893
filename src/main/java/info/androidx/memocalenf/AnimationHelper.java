package info.androidx.memocalenf;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the flippers: a view moves one whole width or height, relative to its
 * parent, into place or out of it.
 */
public class AnimationHelper {

	private static final long DURATION = 300;

	/**
	 * Values are fractions of the parent's size: 1 is one full width or height, and the sign gives
	 * the direction.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation a = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		a.setDuration(DURATION);
		// Every slide lasts 300 ms and speeds up toward its end.
		a.setInterpolator(new AccelerateInterpolator());
		return a;
	}

	public static Animation inFromLeftAnimation() {
		// Starts one parent width to the left and ends in place.
		return slide(-1, 0, 0, 0);
	}

	public static Animation outToRightAnimation() {
		return slide(0, 1, 0, 0);
	}

	public static Animation inFromRightAnimation() {
		return slide(1, 0, 0, 0);
	}

	public static Animation outToLeftAnimation() {
		return slide(0, -1, 0, 0);
	}

	/** Comes in from below. */
	public static Animation inFromButtomAnimation() {
		return slide(0, 0, 1, 0);
	}

	/** Leaves upwards. */
	public static Animation outToUpAnimation() {
		// Moves from its place to one parent height above.
		return slide(0, 0, 0, -1);
	}

	/** Comes in from above. */
	public static Animation inFromUpAnimation() {
		return slide(0, 0, -1, 0);
	}

	/** Leaves downwards (the out animation paired with inFromUpAnimation). */
	public static Animation inToButtomAnimation() {
		return slide(0, 0, 0, 1);
	}
}
