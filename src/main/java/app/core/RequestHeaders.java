/*
 * Wraps a map from header names to value lists and compares by that map, so equal maps give equal
 * headers and the same hash code.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HTTP headers of a NetworkRequest (Coil 3's NetworkHeaders): each name maps to its values.
 */
public final class RequestHeaders {
    /**
     * A shared instance with no headers; Collections.emptyMap cannot be changed, so it stays
     * empty.
     */
    public static final RequestHeaders EMPTY = new RequestHeaders(Collections.emptyMap());

    public final Map<String, List<String>> values;

    public RequestHeaders(Map<String, List<String>> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestHeaders && values.equals(((RequestHeaders) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkHeaders(data=" + values + ")";
    }
}
