package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * A settings row's OK / Enter key: runs the row's action once, on key up, and consumes both
 * halves of the press so the row's click does not run it a second time.
 */
public final class RowKeyListener implements View.OnKeyListener {
    public final Initializer action;
    public final int kind;

    public RowKeyListener(Initializer action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && view.isEnabled()) {
            action.invoke();
        }
        return true;
    }
}
