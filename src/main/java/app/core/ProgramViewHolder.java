package app.core;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/** An EPG programme row: the time (child 0) above the title (child 1). */
public final class ProgramViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;

    public ProgramViewHolder(LinearLayout container) {
        super(container);
        this.container = container;
    }
}
