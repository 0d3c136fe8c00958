package app.core;

import android.view.View;

/**
 * Posted after a tab is chosen with OK (kind 3): focus moves into the new tab's content once it
 * is laid out.
 */
public final class TabFocusTask implements Runnable {
    public final IptvFragment fragment;
    public final int kind;

    public TabFocusTask(IptvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View container = this.fragment.contentContainer;
        if (container != null && !container.hasFocus()) {
            container.requestFocus();
        }
    }
}
