package app.core;

import android.app.PendingIntent;

/**
 * Outcome of binding a service: a connection result code (0 = success), with an optional
 * resolution and message.
 */
public final class BindResult {
    public static final BindResult SUCCESS = new BindResult(0, null, null);

    public final int code;
    public final PendingIntent resolution;
    public final String message;

    public BindResult(int code, PendingIntent resolution, String message) {
        this.code = code;
        this.resolution = resolution;
        this.message = message;
    }
}
