/*
 * Runnable posted for a PressHelper's view, with kind choosing the action. Kind 0 stops the parent
 * from intercepting touches. Any other kind cancels the ongoing press when the view is enabled,
 * not long-clickable and the press is still inside it.
 */
package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class PressRunnable implements Runnable {
    public final int kind;
    public final PressHelper pressHelper;

    public PressRunnable(PressHelper pressHelper, int i) {
        this.kind = i;
        this.pressHelper = pressHelper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ViewParent parent = this.pressHelper.view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                PressHelper pressHelper = this.pressHelper;
                pressHelper.prepare();
                View view = pressHelper.view;
                if (view.isEnabled() && !view.isLongClickable() && pressHelper.isPressedInside()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // The synthetic event, stamped with the current uptime, goes to the view's own
                    // onTouchEvent and must be recycled afterwards because obtain() takes it from
                    // a shared pool; cancelled then records the hand-off.
                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    view.onTouchEvent(obtain);
                    obtain.recycle();
                    pressHelper.cancelled = true;
                    break;
                }
                break;
        }
    }
}
