/*
 * Colours a text row: a focused row gets the accent, the unfocused selected row a dark fill, and
 * others none; text is white when focused or selected, else grey.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

/** Row focus routed to its adapter; kind 2 is a GroupAdapter row (focused: accent, else its selection colour). */
public final class FocusRouter implements View.OnFocusChangeListener {
    public final int kind;
    public final Object holder;
    public final Object adapter;

    public FocusRouter(int kind, Object holder, Object adapter) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        GroupAdapter groupAdapter = (GroupAdapter) this.adapter;
        // The position is read at each focus change, so a row that has moved since binding is
        // compared at its current place.
        boolean selected = ((FocusableTextHolder) this.holder).getBindingAdapterPosition() == groupAdapter.selectedIndex;
        view.setBackgroundColor(hasFocus ? AccentPalette.defaultAccent() : (selected ? -14671808 : 0));
        ((TextView) view).setTextColor(hasFocus || selected ? -1 : -4473891);
    }
}
