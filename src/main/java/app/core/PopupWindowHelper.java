/*
 * Forwards to PopupWindow.getMaxAvailableHeight, returning the height available below or above the
 * anchor.
 */
package app.core;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static int getMaxAvailableHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomBoundary) {
        return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomBoundary);
    }
}
