package app.core;

import java.io.IOException;

/**
 * Thrown when data cannot be parsed.
 */
public final class MalformedDataException extends IOException {
    public MalformedDataException(Throwable cause) {
        super(cause);
    }
}
