package app.core;

/**
 * A keyed value handed to the converting function (SwitchFunction 12). Only the value is read.
 */
public final class KeyedEntry {
    public final String key;
    public final Object value;

    public KeyedEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
