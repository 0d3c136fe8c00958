/*
 * Holds a static set of seven HTTP status codes, built once when the class loads.
 */
package app.core;

import java.util.Set;

public final class NonCacheableStatusCodes implements StatusCodePolicy {
    public static final Set<Integer> nonCacheableCodes =
            SetUtils.setOf(new Integer[]{300, 301, 404, 405, 410, 414, 501});
}
