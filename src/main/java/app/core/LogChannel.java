package app.core;

import android.util.Log;

/**
 * One level of the measurement log, written to Logcat under "FA".
 */
public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public final void log(String message, Object arg) {
        Log.println(this.priority, "FA", arg == null ? message : message + ", " + arg);
    }

    public final void info(String message) {
        Log.println(this.priority, "FA", message);
    }
}
