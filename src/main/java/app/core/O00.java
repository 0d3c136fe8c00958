package app.core;

import java.io.IOException;

/**
 * Thrown when media data cannot be parsed.
 */
public final class O00 extends IOException {
    public O00(Throwable cause) {
        super(cause);
    }
}
