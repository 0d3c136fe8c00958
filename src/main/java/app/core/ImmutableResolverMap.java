package app.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Read-only snapshot of a map; later changes to the source map do not show through.
 */
public final class ImmutableResolverMap {
    public static final ImmutableResolverMap EMPTY = new ImmutableResolverMap(Collections.emptyMap());
    private final Map map;

    private ImmutableResolverMap(Map map) {
        this.map = map;
    }

    public static ImmutableResolverMap copyOf(Map map) {
        if (map.isEmpty()) {
            return EMPTY;
        }
        return new ImmutableResolverMap(Collections.unmodifiableMap(new LinkedHashMap(map)));
    }

    public final Object get(Object key) {
        return this.map.get(key);
    }
}
