package app.core;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/** A standings row (header or team); its cells are rebuilt on every bind. */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout row;

    public RowViewHolder(LinearLayout row) {
        super(row);
        this.row = row;
    }
}
