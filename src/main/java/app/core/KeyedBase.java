package app.core;

/**
 * Base of the values stored under a string key.
 */
public abstract class KeyedBase {
    public final String key;

    public KeyedBase(String key) {
        this.key = key;
    }
}
