package app.core;

import android.view.View;

/**
 * Presents a menu in an action bar: the menu, its overflow button and the popups it opens.
 */
public class ActionMenuPresenter {
    public MenuModel menu;
    public View menuView;
    public View overflowButton;
    public PresenterCallback popupCallback;
    public ActionMenuPopup overflowPopup;
    public ActionMenuPopup actionButtonPopup;
}
