package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on the Sports table chip (kind 0): DOWN goes into the list, LEFT back to the selected day
 * chip, or to the sidebar when the day chips are hidden.
 */
public final class KeyListener implements View.OnKeyListener {
    public final int kind;
    public final MatchListFragment fragment;

    public KeyListener(int kind, MatchListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        MatchListFragment fragment = this.fragment;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            fragment.matchList.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            View chip = (View) fragment.dayChips.get(fragment.selectedDayIndex + 1);
            if (chip.getVisibility() == View.VISIBLE) {
                chip.requestFocus();
            } else {
                fragment.focusSelectedLeague();
            }
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
