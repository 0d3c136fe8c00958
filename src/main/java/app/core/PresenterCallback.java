package app.core;

/**
 * Told when a presented menu closes.
 */
public interface PresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
}
