package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the group panel animation: a closed panel is hidden; an opened one becomes active and
 * focuses the selected group.
 */
public final class PanelAnimatorListener extends AnimatorListenerAdapter {
    public final LiveTvFragment fragment;
    public final boolean closing;
    public final int kind;

    public PanelAnimatorListener(LiveTvFragment fragment, boolean closing, int kind) {
        this.fragment = fragment;
        this.closing = closing;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        LiveTvFragment fragment = this.fragment;
        if (fragment.getView() == null) {
            return;
        }
        if (this.closing) {
            fragment.groupPanelActive = false;
            fragment.leftPanel.setVisibility(8);
        } else {
            fragment.groupPanelActive = true;
            fragment.mainHandler.post(new HomeViewRunnable(fragment, 4));
        }
    }
}
