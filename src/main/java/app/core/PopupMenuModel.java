package app.core;

import android.view.MenuItem;

import java.util.ArrayList;

/**
 * The items of a popup menu; performing one calls the menu's click listener.
 */
public class PopupMenuModel {
    public final ArrayList items = new ArrayList();
    public MenuItem.OnMenuItemClickListener listener;

    public MenuItem getItem(int index) {
        return (MenuItem) this.items.get(index);
    }

    /**
     * Returns whether the item was handled. Disabled items are never performed.
     */
    public boolean performItemAction(MenuItem item, Object presenter, int flags) {
        if (item == null || !item.isEnabled()) {
            return false;
        }
        return this.listener != null && this.listener.onMenuItemClick(item);
    }
}
