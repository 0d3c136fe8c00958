package app.core;

import java.util.List;

/** Stable list ids: each key as a long (numbers as they are, other keys by their hash). */
public final class UG {
    private UG() {
    }

    public static long[] I(List<?> keys) {
        long[] ids = new long[keys.size()];
        for (int i = 0; i < ids.length; i++) {
            Object key = keys.get(i);
            ids[i] = key instanceof Number ? ((Number) key).longValue() : (key == null ? 0L : key.hashCode());
        }
        return ids;
    }
}
