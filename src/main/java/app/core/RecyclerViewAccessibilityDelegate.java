package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Accessibility for a RecyclerView (d) and its items.
 */
public class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerView d;
    public ItemRecycler recycler;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        this.d = recyclerView;
    }

    /**
     * Describes an item as one cell of the list's collection: its adapter position gives the row
     * of a vertical list and the column of a horizontal one.
     */
    public static void initializeItemInfo(RecyclerView.LayoutManager layoutManager, View item, AccessibilityNodeInfoCompat info) {
        int position = layoutManager.getPosition(item);
        int row = layoutManager.canScrollVertically() ? position : 0;
        int column = layoutManager.canScrollHorizontally() ? position : 0;
        info.a.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(row, 1, column, 1, false, false));
    }
}
