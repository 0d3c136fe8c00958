package app.core;

import android.content.Context;

import kotlin.ranges.RangesKt;

/**
 * The 1-based code of a wire number (see IntCodes.forNumber), and the base context every activity
 * attaches.
 */
public final class IntRanges {
    private IntRanges() {
    }

    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    /** The context an activity attaches in attachBaseContext: the given one, unchanged. */
    public static Context wrap(Context base) {
        return base;
    }

    public static Context wrapContext(Context base) {
        return wrap(base);
    }
}
