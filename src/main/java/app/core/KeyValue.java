/*
 * Immutable pair of two strings, with one shared KeyValueSerializer in SERIALIZER.
 */
package app.core;

public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static final KeyValueSerializer SERIALIZER = new KeyValueSerializer();
}
