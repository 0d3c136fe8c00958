package app.core;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid's span-size lookup; groupIndex is the row (span group) of an adapter position.
 */
public abstract class SpanLookup extends GridLayoutManager.SpanSizeLookup {
    public int groupIndex(int adapterPosition, int spanCount) {
        return getSpanGroupIndex(adapterPosition, spanCount);
    }
}
