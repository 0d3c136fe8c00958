package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * Holds a popup and the task that dismisses it, posted on the host's handler.
 */
public class PopupHost {
    public PopupWindow popup;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            PopupWindow popup = PopupHost.this.popup;
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    };
}
