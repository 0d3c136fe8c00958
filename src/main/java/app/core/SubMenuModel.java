package app.core;

/**
 * A sub-menu: a menu opened from one item of its parent.
 */
public class SubMenuModel extends MenuModel {
    public final MenuItemImpl item;

    public SubMenuModel(MenuItemImpl item) {
        this.item = item;
    }
}
