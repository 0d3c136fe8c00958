/*
 * Consumes key-down events for D-pad left (21) and right (22); every other key is passed on
 * unhandled.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public final class DpadKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0 && (i == 21 || i == 22)) {
            return true;
        }
        return false;
    }
}
