/*
 * Records or discards a recycled grid item's saved view hierarchy in the layout manager's
 * child-state store, keyed by the item's adapter position as a string. Policy 1 removes any stored
 * entry for that position. Policies 2 and 3 save a fresh SparseArray snapshot when the cache
 * exists. Any other policy does nothing.
 */
package app.core;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateSaver implements ItemStateCallback {
    public final GridHost stateRecorder;

    public ScrollStateSaver(GridHost gridHost) {
        this.stateRecorder = gridHost;
    }

    public final void saveItemState(RecyclerView.ViewHolder viewHolder) {
        GridLayoutManager manager = this.stateRecorder.layoutManager;
        manager.getClass();
        int position = viewHolder.getAbsoluteAdapterPosition();
        // -1 is RecyclerView's no-position value, so a holder without a position has no key and is
        // skipped.
        if (position != -1) {
            ViewStateStore store = manager.mChildrenStates;
            int policy = store.savePolicy;
            // saves or drops the recycled child's view state depending on the save policy
            if (policy != 1) {
                if ((policy == 2 || policy == 3) && store.childStates != null) {
                    String key = Integer.toString(position);
                    SparseArray<Parcelable> array = new SparseArray<>();
                    viewHolder.itemView.saveHierarchyState(array);
                    store.childStates.put(key, array);
                    return;
                }
            } else {
                LruCache cache = store.childStates;
                // Removal is skipped when the cache is absent or empty, so no lookup happens on an
                // unused store.
                if (cache != null && cache.size() != 0) {
                    store.childStates.remove(Integer.toString(position));
                }
            }
        }
    }
}
