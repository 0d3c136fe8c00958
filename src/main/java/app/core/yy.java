package app.core;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Short name for kotlinx.coroutines' systemProp.
 */
public final class yy {
    private yy() {
    }

    /** The long system property, or defaultValue when unset; fails outside minValue..maxValue. */
    public static long w(String propertyName, long defaultValue, long minValue, long maxValue) {
        return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
    }
}
