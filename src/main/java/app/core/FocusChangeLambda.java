package app.core;

import android.view.View;

/** Focus effect of a dashboard channel tile: the tile grows and its frame takes the accent colour. */
public final class FocusChangeLambda implements View.OnFocusChangeListener {
    public final ItemViewHolder2 holder;
    public final int kind;

    public FocusChangeLambda(ItemViewHolder2 holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.08f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L);
        view.setElevation(hasFocus ? 12.0f : 0.0f);
        float density = view.getResources().getDisplayMetrics().density;
        view.setBackground(hasFocus ? IntCodes.buildBackground(density, true) : null);
        this.holder.subtitle.setTextColor(hasFocus ? -1 : -3355444);
    }
}
