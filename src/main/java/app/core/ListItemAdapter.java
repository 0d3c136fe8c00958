/*
 * Shows a list of strings as focusable text rows built in code for key navigation. submit replaces
 * the whole list and redraws every row. A click on a bound row passes its string to onClick, and
 * key presses go to a KeyEventRouter that holds both the holder and this adapter.
 */
package app.core;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A plain list of focusable text rows. Up on the first row runs onMoveUp and Right runs
 * onMoveRight (KeyEventRouter kind 5); a click hands the row's text to onClick.
 */
public final class ListItemAdapter extends RecyclerView.Adapter<ListItemHolder> {
    public final ArrayList<String> items = new ArrayList<>();
    public final Function1 onClick;
    /**
     * The constructor does not set this or onMoveRight; they are assigned from outside.
     */
    public Function0 onMoveUp;
    public Function0 onMoveRight;

    public ListItemAdapter(Function1 onClick) {
        this.onClick = onClick;
    }

    public final void submit(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Padding is given in dp. At a density of 2.0, 12 and 8 dp become 24 and 16 pixels.
        float d = parent.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(14);
        textView.setTextColor(0xFFDDDDEE);
        textView.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
        textView.setFocusable(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width and fits its
        // text height.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        ListItemHolder holder = new ListItemHolder(textView);
        textView.setOnKeyListener(new KeyEventRouter(5, holder, this));
        return holder;
    }

    @Override
    public void onBindViewHolder(ListItemHolder holder, int position) {
        String text = items.get(position);
        holder.textView.setText(text);
        // The listener captures this row's text, and a recycled holder gets a new listener on each
        // bind.
        holder.textView.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.invoke(text);
            }
        });
    }
}
