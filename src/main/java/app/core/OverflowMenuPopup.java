/*
 * Popup that serves either the presenter's overflow menu or one of its submenus. The field kind
 * records which constructor built it: 1 for the overflow menu, 0 for a submenu. Both constructors
 * copy the presenter's popupCallback and, when a popup view exists, pass it on to that view.
 * onDismiss uses kind to clear the matching popup reference on the presenter before the base
 * dismissal runs.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import tv.dorrorio.app.R;

/**
 * ActionMenuPopup for the overflow menu (kind 1) or for a submenu (kind 0).
 */
public final class OverflowMenuPopup extends ActionMenuPopup {
    public final int kind;
    public final ActionMenuPresenter fullScreenPlayer;

    public OverflowMenuPopup(ActionMenuPresenter player, Context context, MenuModel menu, View toolbar) {
        super(R.attr.actionOverflowMenuStyle, context, toolbar, menu, true);
        this.kind = 1;
        this.fullScreenPlayer = player;
        // Aligns the overflow popup to the end edge of its anchor.
        this.gravity = Gravity.END;
        this.callback = fullScreenPlayer.popupCallback;
        PopupView popup = this.popup;
        if (popup != null) {
            popup.setCallback((PresenterCallback) this.callback);
        }
    }

    public OverflowMenuPopup(ActionMenuPresenter player, Context context, SubMenuModel subMenu, View toolbar) {
        super(R.attr.actionOverflowMenuStyle, context, toolbar, subMenu, false);
        this.kind = 0;
        this.fullScreenPlayer = player;
        // When bit 0x20 of the item's flags is clear, the submenu anchors on the overflow button,
        // or on the menu view if that button is null.
        if ((subMenu.item.flags & 0x20) != 32) {
            View anchor = fullScreenPlayer.overflowButton;
            this.anchor = anchor != null ? anchor : fullScreenPlayer.menuView;
        }
        this.callback = fullScreenPlayer.popupCallback;
        PopupView popup = this.popup;
        if (popup != null) {
            popup.setCallback((PresenterCallback) this.callback);
        }
    }

    @Override
    public final void onDismiss() {
        // A submenu only clears actionButtonPopup, while the overflow popup first closes the whole
        // menu with true and then clears overflowPopup, so the presenter holds no stale popup.
        switch (kind) {
            case 0: {
                fullScreenPlayer.actionButtonPopup = null;
                super.onDismiss();
                return;
            }
            default: {
                MenuModel menu = fullScreenPlayer.menu;
                if (menu != null) {
                    menu.close(true);
                }
                fullScreenPlayer.overflowPopup = null;
                super.onDismiss();
                return;
            }
        }
    }
}
