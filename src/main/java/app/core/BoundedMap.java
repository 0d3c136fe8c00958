package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An access-ordered map that holds at most maxSize entries; adding one more drops the entry
 * used least recently.
 */
public final class BoundedMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public BoundedMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
