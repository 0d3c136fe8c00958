package app.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Read-only key/value attributes of a resolution result or transport.
 */
public final class Attributes {
    public final Map data;

    public Attributes(Map data) {
        this.data = Collections.unmodifiableMap(new IdentityHashMap(data));
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Attributes && this.data.equals(((Attributes) obj).data);
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return this.data.toString();
    }
}
