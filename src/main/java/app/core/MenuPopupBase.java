/*
 * Base for popup menu presenters. Subclasses supply the anchor, gravity, offsets, icon and title
 * flags, the menu and the dismiss listener. This class adds two static sizing and icon helpers and
 * routes list clicks back to the menu model. canHandle and isPlaying always return false and
 * initialize does nothing. A click finds the MenuItemsAdapter behind the list, unwrapping a
 * HeaderViewListAdapter when headers were added. It then asks that adapter's menu to perform the
 * item, passing 4 for CascadingPopup instances and 0 otherwise.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements PopupMenuPresenter, CastController<PopupMenuModel, PopupMenuItem, SubMenuModel>, AdapterView.OnItemClickListener {
    public Rect bounds;

    public abstract void setAnchorView(View view);

    public abstract void setForceShowIcon(boolean z);

    public abstract void setGravity(int i);

    public abstract void setHorizontalOffset(int i);

    public abstract void setMenu(PopupMenuModel menu);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean z);

    public abstract void setVerticalOffset(int i);

    /**
     * Measures each row with no size limit and returns the widest, or the cap as soon as any row
     * reaches it. For widths 120 and 300 with a cap of 250 it returns 250 at the second row; for
     * 120 and 180 it returns 180; an empty adapter gives 0.
     */
    public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxAllowedWidth) {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        int maxWidth = 0;
        int itemType = 0;
        View itemView = null;
        FrameLayout parent = null;
        for (int position = 0; position < count; position++) {
            int itemViewType = listAdapter.getItemViewType(position);
            // The previous view is reused as convertView only while the view type stays the same;
            // a type change drops it so the adapter never receives a view of another type.
            if (itemViewType != itemType) {
                itemView = null;
                itemType = itemViewType;
            }
            // One throwaway parent serves all rows; it is created lazily, so an empty adapter
            // creates none.
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            itemView = listAdapter.getView(position, itemView, parent);
            itemView.measure(widthSpec, heightSpec);
            int measuredWidth = itemView.getMeasuredWidth();
            // Returning early skips measuring the remaining rows once the cap is hit.
            if (measuredWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Returns true at the first item that is visible and has an icon; icons on hidden items are
     * ignored.
     */
    public static boolean hasVisibleIcon(PopupMenuModel menu) {
        int size = menu.items.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean canHandle(PopupMenuItem item) {
        return false;
    }

    @Override
    public final void initialize(Context context, PopupMenuModel menu) {
    }

    @Override
    public final boolean isPlaying(PopupMenuItem item) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The clicked item is read from the outer adapter at the raw position, so header rows are
        // accounted for; only the menu reference comes from the unwrapped MenuItemsAdapter.
        ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
        ((MenuItemsAdapter) (listAdapter instanceof HeaderViewListAdapter ? (ListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : listAdapter)).menu.performItemAction((MenuItem) listAdapter.getItem(i), this, !(this instanceof CascadingPopup) ? 0 : 4);
    }
}
