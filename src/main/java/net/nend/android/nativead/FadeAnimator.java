package net.nend.android.nativead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.HashMap;

/**
 * Control fade-in or fade-out animation for each view.
 */
public class FadeAnimator {

    /**
     * Event as the destination to listen to visibility change.
     */
    public interface VisibilityListener {
        /**
         * Notify that a fade animation started.
         *
         * @param view    fade animation target
         * @param visible flag given to fadeIn, false for fade-out.
         */
        void onVisibilityChanged(View view, boolean visible);
    }

    /**
     * Keyed by view.toString(), so only the most recently started animator per view is kept.
     */
    private HashMap<String, ObjectAnimator> animators = new HashMap<>();
    private VisibilityListener listener;

    /**
     * Fade-in view.
     *
     * @param delaySeconds    delay in seconds before the fade-in animation starts
     * @param view            fade animation target
     * @param visible         flag passed to the listener when the animation starts.
     */
    public void fadeIn(int delaySeconds, View view, boolean visible) {
        fadeIn(delaySeconds, view, visible, true);
    }

    /**
     * Fade-in view.
     *
     * @param delaySeconds    delay in seconds before the fade-in animation starts
     * @param view            fade animation target
     * @param visible         flag passed to the listener when the animation starts.
     * @param cachedHidden    nothing changed if true, hide instantly before animating if false.
     */
    public void fadeIn(int delaySeconds, View view, boolean visible, boolean cachedHidden) {
        // Forces alpha 0 and GONE first, so the fade starts from fully transparent even if the
        // view was showing.
        if (!cachedHidden) {
            setHiddenState(view, true);
        }
        animateAlpha(delaySeconds, view, 0f, 1f, visible);
    }

    /**
     * Fade-out view.
     *
     * @param delaySeconds    delay in seconds before the fade-out animation starts
     * @param view            fade out animation target
     */
    public void fadeOut(int delaySeconds, View view) {
        animateAlpha(delaySeconds, view, 1f, 0f, false);
    }

    /**
     * Cancel the cached animator of the view and show that view.
     *
     * @param view target to display.
     */
    public void show(View view) {
        // The stored animation is cancelled first, so a fade-out ending later cannot set the view
        // GONE after it is shown.
        ObjectAnimator animator = animators.get(view.toString());
        if (animator != null) {
            cancelAnimator(animator);
        }
        setHiddenState(view, false);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel all animators before dispose instance.
     */
    public void cancelAll() {
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators.values()) {
                cancelAnimator(animator);
            }
            // Cleared after cancelling, so a later show finds no old animator.
            animators.clear();
        }
    }

    private void cancelAnimator(ObjectAnimator animator) {
        // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
        // would hide a fading-out view.
        animator.removeAllListeners();

        // A pending start delay already counts as started, so delayed animations are cancelled
        // too.
        if (animator.isStarted() || animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Set view state Instantly do not animation.
     *
     * @param view   set hidden or shown state view.
     * @param hidden hide instantly if true, restore full opacity instantly if false.
     */
    public void setHiddenState(View view, boolean hidden) {
        if (hidden) {
            view.setAlpha(0f);
            // GONE, not INVISIBLE, so the hidden view takes no layout space.
            view.setVisibility(View.GONE);
        } else {
            // Visibility is left as it is; show sets VISIBLE itself.
            view.setAlpha(1f);
        }
    }

    private void animateAlpha(int delaySeconds, final View view, float from, float to, final boolean visible) {
        final boolean fadingIn = from < to;

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        // The fade always lasts one second, after a wait of delaySeconds. For example,
        // 3 gives a 3000 ms wait and then a 1000 ms fade.
        animator.setDuration(1000);
        animator.setStartDelay(delaySeconds * 1000);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Fires after the start delay, not when the fade is scheduled. setListener must be
                // called before any animation starts.
                listener.onVisibilityChanged(view, visible);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!fadingIn) {
                    view.setVisibility(View.GONE);
                }
                super.onAnimationEnd(animation);
            }
        });
        // An animator still running on the view is cancelled, so its end cannot undo this one.
        ObjectAnimator previous = animators.put(view.toString(), animator);
        if (previous != null) {
            cancelAnimator(previous);
        }

        if (fadingIn) {
            // Made visible before starting, because a GONE view would not draw the rising alpha.
            view.setVisibility(View.VISIBLE);
        }

        animator.start();
    }

    /**
     * Assign a listener to receive the events when animation item visibility changes.
     *
     * @param listener callback listener
     */
    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }
}
