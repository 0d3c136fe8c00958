/*
 * RecyclerView holder for one TextView that takes focus through key navigation but not in touch
 * mode. It routes clicks, focus changes and key events to the GroupAdapter.
 */
package app.core;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusableTextHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public FocusableTextHolder(GroupAdapter groupAdapter, TextView textView) {
        super(textView);
        this.textView = textView;
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(false);
        textView.setOnClickListener(new ClickRouter(7, this, groupAdapter));
        textView.setOnFocusChangeListener(new FocusRouter(2, this, groupAdapter));
        textView.setOnKeyListener(new KeyEventRouter(3, this, groupAdapter));
    }
}
