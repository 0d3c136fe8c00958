package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Focus on an EPG guide channel row (kind 0): highlighted while focused, and the adapter's first
 * handler gets the row's channel (it selects the channel and starts its preview).
 */
public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final IconLabelHolder holder;
    public final IptvListAdapter adapter;

    public ItemFocusListener(int kind, IconLabelHolder holder, IptvListAdapter adapter) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setBackgroundColor(hasFocus ? AccentPalette.defaultAccent() : 0);
        if (!hasFocus) {
            return;
        }
        int position = this.holder.getBindingAdapterPosition();
        java.util.ArrayList rows = (java.util.ArrayList) this.adapter.getRows();
        if (position >= 0 && position < rows.size()) {
            ((Function1) this.adapter.getItems()).invoke(rows.get(position));
        }
    }
}
