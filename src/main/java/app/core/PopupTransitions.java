/*
 * Static pass-throughs that set a PopupWindow's enter or exit Transition; both PopupWindow methods
 * exist only from API level 23.
 */
package app.core;

import android.transition.Transition;
import android.widget.PopupWindow;

public abstract class PopupTransitions {
    public static void setEnterTransition(
            PopupWindow popupWindow,
            Transition transition
    ) {
        popupWindow.setEnterTransition(
                transition
        );
    }

    public static void setExitTransition(
            PopupWindow popupWindow,
            Transition transition
    ) {
        popupWindow.setExitTransition(
                transition
        );
    }
}
