package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One prefetch task of RecyclerView's GapWorker, ordered by SortComparator type 3: the view it
 * prefetches for, whether it is urgent, its priority (scroll velocity) and its distance to the item.
 */
public final class SortItem {
    public RecyclerView recyclerView;
    public boolean urgent;
    public int priority;
    public int offset;
}
