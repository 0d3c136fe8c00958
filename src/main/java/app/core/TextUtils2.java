package app.core;

import android.view.ViewPropertyAnimator;

/**
 * String building helpers R8 outlined from Kotlin string templates.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** A builder holding the text, for appending to. */
    public static StringBuilder toBuilder(String text) {
        return new StringBuilder(text);
    }

    /** prefix + value. */
    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    /** prefix + count + suffix. */
    public static String concatWithCount(String prefix, int count, String suffix) {
        return prefix + count + suffix;
    }

    /** Finishes a focus scale: scaleY to the same value as the scaleX already set, over duration ms. */
    public static void animateScale(ViewPropertyAnimator animator, float scale, long duration) {
        animator.scaleY(scale).setDuration(duration).start();
    }
}
