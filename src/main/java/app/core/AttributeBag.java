/*
 * Read-only view of the given map, not a copy, so later changes to that map show through.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Attributes by key.
 */
public final class AttributeBag {
    public final Map data;

    public AttributeBag(Map data) {
        this.data = Collections.unmodifiableMap(data);
    }
}
