package app.core;

import android.util.Log;

/**
 * Background-work logger: g prefixes a tag, e() is the shared logger, c logs at debug level.
 */
public final class aR {
    private static final aR INSTANCE = new aR();

    public static String g(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }

    public static aR e() {
        return INSTANCE;
    }

    public final void c(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs at debug level, with the first throwable when one is given. */
    public final void h(String tag, String message, Throwable[] throwables) {
        if (throwables.length >= 1) {
            Log.d(tag, message, throwables[0]);
        } else {
            Log.d(tag, message);
        }
    }
}
