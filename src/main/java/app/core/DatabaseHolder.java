package app.core;

import java.util.LinkedHashMap;

/**
 * Saved values by key, with the flows and state providers whose current values are saved with
 * them.
 */
public class DatabaseHolder {
    public final LinkedHashMap values = new LinkedHashMap();
    public final LinkedHashMap flows = new LinkedHashMap();
    public final LinkedHashMap providers = new LinkedHashMap();

    public final void putValue(Object value, String key) {
        this.values.put(key, value);
    }
}
