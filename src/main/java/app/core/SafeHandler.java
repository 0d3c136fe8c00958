package app.core;

import android.os.Handler;

/** A Handler that is sent plain message codes, or a player error under its error code. */
public final class SafeHandler {
    public final Handler handler;

    public SafeHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean sendMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendMessage(PlayerMessage error) {
        return handler.sendMessage(handler.obtainMessage(error.errorCode, error));
    }
}
