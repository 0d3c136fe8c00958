package app.core;

import android.os.Handler;

/**
 * Wraps the handler (a) that a listener set posts its flush message to.
 */
public final class gn0 {
    public final Handler a;

    public gn0(Handler handler) {
        this.a = handler;
    }
}
