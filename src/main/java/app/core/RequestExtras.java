/*
 * Wraps a map from keys to values and gives it value equality: two instances are equal and hash
 * alike when their maps are.
 */
package app.core;

import java.util.Map;

/**
 * Extras of a NetworkRequest (Coil 3's Extras): values by key.
 */
public final class RequestExtras {
    public final Map<Object, Object> data;

    public RequestExtras(Map<Object, Object> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        // Any other type, including null, is unequal.
        return other instanceof RequestExtras && data.equals(((RequestExtras) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "Extras(data=" + data + ")";
    }
}
