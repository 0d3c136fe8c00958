package app.core;

import java.util.ArrayList;

/**
 * The items of one menu; an item's expanded action view is collapsed through its presenter.
 */
public class MenuBuilder {
    public final ArrayList mItems = new ArrayList();
    public ToolbarMenuPresenter presenter;
    public boolean itemsChanged;

    public MenuItemImpl getItem(int index) {
        return (MenuItemImpl) this.mItems.get(index);
    }

    public boolean collapseItemActionView(MenuItemImpl item) {
        if (this.presenter == null || !item.mIsActionViewExpanded) {
            return false;
        }
        return this.presenter.canHandle(item);
    }

    public void onItemsChanged(boolean structureChanged) {
        this.itemsChanged = true;
    }
}
