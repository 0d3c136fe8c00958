package app.core;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * kotlinx.coroutines' systemProp under the name the code calls.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    /** The int system property, or defaultValue when unset; fails outside minValue..maxValue. */
    public static int systemProp(String propertyName, int defaultValue, int minValue, int maxValue) {
        return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
    }
}
