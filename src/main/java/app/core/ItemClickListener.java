package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Clicks in the EPG guide lists: 3 a channel row (the adapter's second handler plays it full
 * screen), 5 a programme row (the adapter's handler plays it live or as catch-up).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final IptvListAdapter adapter;
    public final Object item;

    public ItemClickListener(int kind, IptvListAdapter adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Object handler = this.kind == 3 ? this.adapter.getFormatter() : this.adapter.getItems();
        ((Function1) handler).invoke(this.item);
    }
}
