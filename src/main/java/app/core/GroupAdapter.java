package app.core;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A list of group names (Live TV group panel, EPG guide groups, VOD seasons). Clicking a row calls
 * onSelect with its name and highlights it; UP on the first row calls onMoveUp, RIGHT calls
 * onMoveRight.
 */
public final class GroupAdapter extends RecyclerView.Adapter<FocusableTextHolder> {
    public final ArrayList<String> items = new ArrayList<>();
    /** The same list as items, read-only, for the EPG guide's callers. */
    public List<String> groups = java.util.Collections.unmodifiableList(this.items);
    /** A copy of items taken at the last update. */
    public List<String> snapshot = new ArrayList<>();
    public int selectedIndex;
    public final Object onSelect;
    public final Object onMoveRight;
    public final Object onMoveUp;

    /** With no UP action: UP on the first row then stays there. */
    public GroupAdapter(Object onSelect, Object onMoveRight) {
        this(onSelect, onMoveRight, (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> kotlin.Unit.INSTANCE);
    }

    public GroupAdapter(Object onSelect, Object onMoveRight, Object onMoveUp) {
        this.onSelect = onSelect;
        this.onMoveRight = onMoveRight;
        this.onMoveUp = onMoveUp;
    }

    /** Replaces the rows; an equal list changes nothing. */
    public final void setItems(List<String> names) {
        if (names.equals(this.items)) {
            return;
        }
        this.items.clear();
        this.items.addAll(names);
        this.snapshot = new ArrayList<>(names);
        if (this.selectedIndex >= this.items.size()) {
            this.selectedIndex = 0;
        }
        refresh();
    }

    /** Highlights the row named name, when there is one. */
    public final void select(String name) {
        int index = this.items.indexOf(name);
        if (index >= 0 && index != this.selectedIndex) {
            this.selectedIndex = index;
            refresh();
        }
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    /** Same as refresh. */
    public final void d() {
        notifyDataSetChanged();
    }

    /** A row was clicked: highlight it and hand its name on. */
    @SuppressWarnings("unchecked")
    public final void onItemClicked(int position) {
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        this.selectedIndex = position;
        refresh();
        ((Function1<Object, Object>) this.onSelect).invoke(this.items.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(FocusableTextHolder holder, int position) {
        TextView textView = holder.textView;
        textView.setText(this.items.get(position));
        boolean selected = position == this.selectedIndex;
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textView.setTextColor(selected ? -1 : -4473891);
        if (!textView.isFocused()) {
            textView.setBackgroundColor(selected ? -14671808 : 0);
        }
    }

    @Override
    public final FocusableTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(14.0f);
        textView.setSingleLine(true);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textView.setPadding((int) (18 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new FocusableTextHolder(this, textView);
    }
}
