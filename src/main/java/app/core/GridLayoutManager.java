package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager of a focus-driven grid (leanback's): it keeps the saved states of its children.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    public final ViewStateStore mChildrenStates = new ViewStateStore();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
