/*
 * Watches global focus changes and calls the Live TV fragment's animateLeftPanel(true) when focus
 * moves from inside its left panel to outside it.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

/** Closes the Live TV group panel once focus leaves it. */
public final class LayoutChangeWatcher implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    public final LiveTvFragment fragment;

    public LayoutChangeWatcher(int kind, LiveTvFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        LiveTvFragment fragment = this.fragment;
        // Nothing happens while the group panel is inactive, when focus is cleared to no view, or
        // once the panel view is gone.
        if (!fragment.groupPanelActive || newFocus == null || fragment.leftPanel == null) {
            return;
        }
        // Only a move out of the panel counts; focus moving between views inside it, or entering
        // it, leaves the panel as it is.
        if (ViewUtils.isDescendant(fragment.leftPanel, oldFocus) && !ViewUtils.isDescendant(fragment.leftPanel, newFocus)) {
            fragment.animateLeftPanel(true);
        }
    }
}
