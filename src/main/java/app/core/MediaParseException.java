package app.core;

import java.io.IOException;

/**
 * Thrown when reading or parsing media fails.
 */
public final class MediaParseException extends IOException {
    public MediaParseException(Throwable cause) {
        super(cause);
    }
}
