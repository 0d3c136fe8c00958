package app.core;

import android.view.View;

/**
 * One menu item with its optional action view and the menu it belongs to.
 */
public class MenuItemImpl {
    public final MenuBuilder mMenu;
    public View mActionView;
    public boolean mIsActionViewExpanded;
    public int flags;

    public MenuItemImpl(MenuBuilder menu) {
        this.mMenu = menu;
    }
}
