/*
 * Copies each animated value into the width of the fragment's left panel. It reassigns the layout
 * params so the new width is laid out on every frame.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/** Applies the animated width to the Live TV group panel. */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LiveTvFragment fragment;
    public final int kind;

    public AnimationUpdateListener(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams params = this.fragment.leftPanel.getLayoutParams();
        // The animator must produce int values, since the value is cast to Integer.
        params.width = (Integer) animator.getAnimatedValue();
        this.fragment.leftPanel.setLayoutParams(params);
    }
}
