package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Focus watcher of the EPG guide (kind 1): when focus comes into the group or channel list from
 * outside it (the tab bar, another pane), it lands on that list's selected row, not on whichever
 * row happens to be nearest.
 */
public final class ViewStateListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    public final IptvPlayerFragment fragment;

    public ViewStateListener(int kind, IptvPlayerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        IptvPlayerFragment fragment = this.fragment;
        if (newFocus == null || fragment.getView() == null) {
            return;
        }
        if (isInside(fragment.groupList, newFocus) && !isInside(fragment.groupList, oldFocus)) {
            fragment.scrollToSelectedGroup();
        } else if (isInside(fragment.channelList, newFocus) && !isInside(fragment.channelList, oldFocus)) {
            fragment.scrollToSelectedChannel();
        }
    }

    private static boolean isInside(View ancestor, View view) {
        while (view != null) {
            if (view == ancestor) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }
}
