package app.core;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.leanback.widget.GridLayoutManager;

public final class ScrollStateSaver implements ItemStateCallback {
    public final GridHost stateRecorder;

    public ScrollStateSaver(GridHost gridHost) {
        this.stateRecorder = gridHost;
    }

    public final void saveItemState(ViewHolderBase viewHolder) {
        GridLayoutManager manager = this.stateRecorder.layoutManager;
        manager.getClass();
        int position = viewHolder.getAbsolutePosition();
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
                StateCache cache = store.childStates;
                if (cache != null && cache.size() != 0) {
                    store.childStates.remove(Integer.toString(position));
                }
            }
        }
    }
}
