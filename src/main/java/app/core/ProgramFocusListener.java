package app.core;

import android.view.View;

/** Focus on an EPG programme row: the accent colour while focused, else its live/past colour. */
public final class ProgramFocusListener implements View.OnFocusChangeListener {
    public final ProgramViewHolder holder;
    public final int background;

    public ProgramFocusListener(ProgramViewHolder holder, int background) {
        this.holder = holder;
        this.background = background;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.holder.container.setBackgroundColor(hasFocus ? AccentPalette.defaultAccent() : this.background);
    }
}
