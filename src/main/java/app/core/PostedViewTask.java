/*
 * Moves focus into a view when run. The first direct child, in index order, that is both focusable
 * and visible gets it; otherwise the view itself requests focus.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/** Posted once the settings panel is attached (kind 5): focuses its first focusable row. */
public final class PostedViewTask implements Runnable {
    public final View view;
    public final int kind;

    public PostedViewTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
                    child.requestFocus();
                    return;
                }
            }
        }
        // Reached when the view is not a group or when no child qualifies; kind is kept, but run
        // never reads it.
        view.requestFocus();
    }
}
