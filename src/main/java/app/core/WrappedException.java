/*
 * Wraps an exception as its cause together with the associated media Format.
 */
package app.core;

import androidx.media3.common.Format;

public final class WrappedException extends Exception {
    public final Format format;

    public WrappedException(Exception exc, Format format) {
        super(exc);
        this.format = format;
    }
}
