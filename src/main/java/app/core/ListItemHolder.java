package app.core;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One focusable text row of a ListItemAdapter. */
public final class ListItemHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public ListItemHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
