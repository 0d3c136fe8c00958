package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad edges of the Live TV tab, by kind: 0 channel list, 1 "Manage Dashboard Categories", 2
 * group list, 3 dashboard scroll view, 4 the panel's menu button. LEFT opens the group panel from
 * the content; RIGHT closes it again. Returning true consumes the key.
 */
public final class NavKeyListener implements View.OnKeyListener {
    public final LiveTvFragment fragment;
    public final int kind;

    public NavKeyListener(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        LiveTvFragment fragment = this.fragment;
        fragment.lastActionTime = android.os.SystemClock.uptimeMillis();
        switch (this.kind) {
            case 2:
                // Only the list itself (empty, or no row focused) lands here; rows have their own keys.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    new ItemSelectListener(fragment, 0).invoke();
                    return true;
                }
                return false;
            case 4:
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    new ItemSelectListener(fragment, 0).invoke();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ViewUtils.scrollToPosition(fragment.groupList, fragment.groupAdapter.selectedIndex);
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP;
            case 0:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    fragment.showGroupPanel();
                    return true;
                }
                return false;
            default:
                // Dashboard: LEFT opens the panel only when focus is already at the left edge.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View focused = view.findFocus();
                    View next = focused != null ? android.view.FocusFinder.getInstance()
                            .findNextFocus(fragment.homeScrollView, focused, View.FOCUS_LEFT) : null;
                    if (next == null) {
                        fragment.showGroupPanel();
                        return true;
                    }
                }
                return false;
        }
    }
}
