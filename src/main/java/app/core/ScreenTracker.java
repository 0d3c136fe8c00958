/*
 * Records which screen entry is current and writes a screen_view line to the Android log when the
 * screen changes. Utils builds a Bundle of event parameters, keeping only allowed keys and plain
 * value types.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;

/**
 * Tracks the current screen and logs a screen_view event when it changes.
 */
public final class ScreenTracker {
    private final Utils utils = new Utils();
    public MediaEntry current;

    public final Utils getUtils() {
        return this.utils;
    }

    /**
     * current always becomes next, even when nothing is logged. A line is written when forced,
     * when either entry is null, or when the names differ. Two null names also count as a change,
     * because String.valueOf gives the text "null", which never equals a null name.
     */
    public final void logScreenView(MediaEntry previous, MediaEntry next, long time, boolean force, Bundle params) {
        this.current = next;
        if (force || previous == null || next == null || !String.valueOf(previous.name).equals(next.name)) {
            Log.i("FA", "Logging event: screen_view " + params + " @" + time);
        }
    }

    /** Builds event parameter bundles. */
    public static final class Utils {
        /**
         * A key is kept when keepAll is set, when allowed is null, or when allowed lists it.
         * Strings, Longs and Doubles keep their type, any other non-null value is stored as its
         * string form, and null values are dropped. A null params gives an empty bundle.
         */
        public final Bundle toEventBundle(String name, Bundle params, java.util.List<String> allowed, boolean keepAll) {
            Bundle out = new Bundle();
            if (params != null) {
                for (String key : params.keySet()) {
                    if (keepAll || allowed == null || allowed.contains(key)) {
                        Object value = params.get(key);
                        if (value instanceof String) {
                            out.putString(key, (String) value);
                        } else if (value instanceof Long) {
                            out.putLong(key, (Long) value);
                        } else if (value instanceof Double) {
                            out.putDouble(key, (Double) value);
                        } else if (value != null) {
                            out.putString(key, String.valueOf(value));
                        }
                    }
                }
            }
            return out;
        }
    }
}
