/*
 * Restyles a button on each focus change: the background always comes from
 * IntCodes.buildBackground with the focus state, and only kind 1 also scales to 1.05 while focused
 * and back to 1.0, over 120 ms.
 */
package app.core;

import android.view.View;

/**
 * Dashboard buttons ("Manage Dashboard Categories" 0, "See all" 1): the accent background while
 * focused.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusHighlightListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setBackground(IntCodes.buildBackground(density, hasFocus));
        if (this.kind == 1) {
            view.animate().scaleX(hasFocus ? 1.05f : 1.0f).scaleY(hasFocus ? 1.05f : 1.0f).setDuration(120L);
        }
    }
}
