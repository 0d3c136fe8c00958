package app.core;

import android.view.View;

/**
 * The settings rows' focus effect (kind 4): the focused row grows to 1.03 over 160 ms and goes
 * back to its size when focus leaves. (FocusHighlighter, a first-commit class, styles a TextView
 * target by mode; the rows have no such target, so they get this listener.)
 */
public final class RowFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public RowFocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.03f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(160L).start();
    }
}
