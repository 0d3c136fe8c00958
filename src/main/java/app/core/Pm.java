package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Key-value data handed out of a finished piece of work; c is the empty instance.
 */
public final class Pm {
    public static final Pm c = new Pm(new HashMap<>());

    public final Map<String, Object> values;

    public Pm(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Pm && this.values.equals(((Pm) o).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Data {" + this.values + "}";
    }
}
