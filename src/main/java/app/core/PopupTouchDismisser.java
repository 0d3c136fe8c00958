/*
 * Watches touches on a view: a press inside the bounds of the host's showing popup posts the
 * host's dismiss task after 250 ms, and a release removes it, so a hold of 250 ms or longer runs
 * it while a shorter tap does not. Returns false so the view still handles the touch.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

/* Schedules the popup's dismiss task on a touch-down inside it and cancels it on touch-up. */
public final class PopupTouchDismisser implements View.OnTouchListener {
    public final PopupHost host;

    public PopupTouchDismisser(PopupHost popupHost) {
        this.host = popupHost;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        PopupHost popupHost = this.host;
        if (action == 0 && popupHost.popup != null && popupHost.popup.isShowing() && x >= 0 && x < popupHost.popup.getWidth() && y >= 0 && y < popupHost.popup.getHeight()) {
            popupHost.handler.postDelayed(popupHost.dismissTask, 250L);
        } else if (action == 1) {
            popupHost.handler.removeCallbacks(popupHost.dismissTask);
        }
        return false;
    }
}
