package app.core;

import android.view.View;

/**
 * Gives focus back to a view of the current screen when a D-pad press finds nothing focused
 * (MainActivity.dispatchKeyEvent). The request is posted, so the press that found no focus is
 * consumed and the next one navigates from the restored view.
 */
public final class FocusRestorer {
    public final View target;
    public volatile boolean pending;

    public FocusRestorer(View target) {
        this.target = target;
    }

    public final void invoke() {
        if (pending) {
            return;
        }
        pending = true;
        target.post(() -> {
            pending = false;
            if (target.isAttachedToWindow() && target.findFocus() == null && !target.requestFocus()) {
                View root = target.getRootView();
                if (root != null) {
                    root.requestFocus(View.FOCUS_DOWN);
                }
            }
        });
    }
}
