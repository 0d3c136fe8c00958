package app.core;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Map functions from kotlin.collections under the names the code calls.
 */
public final class MapUtils {
    private MapUtils() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** mapOf(pairs) */
    public static <K, V> Map<K, V> Z(Pair<? extends K, ? extends V>[] pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** A read-only copy. */
    public static <K, V> Map<K, V> toMap(Map<? extends K, ? extends V> map) {
        return MapsKt.toMap(map);
    }

    public static <K, V> Map<K, V> copyOf(Map<? extends K, ? extends V> map) {
        return MapsKt.toMap(map);
    }
}
