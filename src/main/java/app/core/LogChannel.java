/*
 * Writes log lines at one fixed Android priority under the tag "FA". Any arguments are appended
 * after the message, each preceded by a comma and a space.
 */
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

    /**
     * Example: log("Saved", 3, "x") writes "Saved, 3, x".
     */
    public final void log(String message, Object... args) {
        StringBuilder sb = new StringBuilder(message);
        for (Object arg : args) {
            sb.append(", ").append(arg);
        }
        Log.println(this.priority, "FA", sb.toString());
    }

    public final void logPair(String message, Object first, Object second) {
        log(message, first, second);
    }

    public final void logTriple(String message, Object first, Object second, Object third) {
        log(message, first, second, third);
    }

    /**
     * Writes the message unchanged, without appending any arguments.
     */
    public final void info(String message) {
        Log.println(this.priority, "FA", message);
    }
}
