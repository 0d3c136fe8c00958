/*
 * Forwards a row click to its adapter as the holder's current binding-adapter position, read when
 * the click happens rather than when the listener was made.
 */
package app.core;

import android.view.View;

/** Row clicks routed to their adapter; kind 7 is a GroupAdapter row. */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object adapter;

    public ClickRouter(int kind, Object holder, Object adapter) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Whatever kind holds, holder must be a FocusableTextHolder and adapter a GroupAdapter, or the
     * casts throw ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        ((GroupAdapter) this.adapter).onItemClicked(((FocusableTextHolder) this.holder).getBindingAdapterPosition());
    }
}
