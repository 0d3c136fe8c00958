/*
 * Stores the varargs array as given, so a caller that passes an array shares it.
 */
package app.core;

/**
 * Decoded metadata: its entries.
 */
public final class Metadata {
    public final androidx.media3.common.Metadata.Entry[] entries;

    public Metadata(androidx.media3.common.Metadata.Entry... entries) {
        this.entries = entries;
    }
}
