/*
 * Backs an AdapterView with a PopupMenuModel. The count and items come from the model, ids are row
 * positions, and each row is a TextView showing the item's title.
 */
package app.core;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the visible items of a PopupMenuModel, one text row each.
 */
public class MenuItemsAdapter extends BaseAdapter {
    public final PopupMenuModel menu;

    public MenuItemsAdapter(PopupMenuModel menu) {
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return this.menu.items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return this.menu.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the position is used as the id, ids shift when items move; hasStableIds stays at
        // BaseAdapter's default of false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is a TextView; otherwise builds a new one from the
        // parent's context.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(getItem(position).getTitle());
        return view;
    }
}
