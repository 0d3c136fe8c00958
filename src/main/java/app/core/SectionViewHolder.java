package app.core;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the Sports sidebar (a league or filter). */
public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public SectionViewHolder(TextView label) {
        super(label);
        this.label = label;
    }
}
