package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when an item view is recycled, so its state can be saved.
 */
public interface ItemStateCallback {
    void saveItemState(RecyclerView.ViewHolder viewHolder);
}
