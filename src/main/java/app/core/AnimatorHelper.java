package app.core;

import android.view.ViewPropertyAnimator;

/** ViewPropertyAnimator steps used by the focus effects. */
public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    /** Adds the vertical scale and the duration to animator. */
    public static ViewPropertyAnimator scaleYWithDuration(ViewPropertyAnimator animator, float scaleY, long duration) {
        return animator.scaleY(scaleY).setDuration(duration);
    }
}
