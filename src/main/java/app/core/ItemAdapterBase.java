package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter of the screens built in code, with the holder type they share.
 */
public abstract class ItemAdapterBase extends RecyclerView.Adapter<ViewHolderBase> {

    /** Stable ids: every adapter here answers getItemId from its own id array. */
    public final void initialize() {
        setHasStableIds(true);
    }
}
