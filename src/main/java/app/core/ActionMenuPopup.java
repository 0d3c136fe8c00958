/*
 * Tracks a popup that shows a menu under an anchor view. The popup field is non-null while a popup
 * is held and is cleared when onDismiss is called, so isShowing follows the dismissal callback.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a menu in a popup anchored to a view.
 */
public class ActionMenuPopup implements PopupWindow.OnDismissListener {
    public final int popupStyleAttr;
    public final Context context;
    public final MenuModel menu;
    public final boolean overflowOnly;
    public View anchor;
    public int gravity;
    public PresenterCallback callback;
    public PopupView popup;

    public ActionMenuPopup(int popupStyleAttr, Context context, View anchor, MenuModel menu, boolean overflowOnly) {
        this.popupStyleAttr = popupStyleAttr;
        this.context = context;
        this.anchor = anchor;
        this.menu = menu;
        this.overflowOnly = overflowOnly;
    }

    public boolean isShowing() {
        // Becomes false only after onDismiss has cleared the field, not as soon as dismiss is
        // called.
        return this.popup != null;
    }

    public void dismiss() {
        if (this.popup != null) {
            // Only asks the popup to close; the field is cleared later, in onDismiss.
            this.popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        this.popup = null;
    }
}
