package app.core;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Key navigation over a grid: group is the function SpanGroupFunction refers to, the span group
 * (row) of a position.
 */
public final class GridNavigator {
    private GridNavigator() {
    }

    public static int group(GridLayoutManager.SpanSizeLookup lookup, int adapterPosition, int spanCount) {
        return lookup.getSpanGroupIndex(adapterPosition, spanCount);
    }
}
