package app.core;

import java.io.IOException;

/**
 * Thrown when loading from a data source fails.
 */
public final class LoadException extends IOException {
    public LoadException(Throwable cause) {
        super(cause);
    }
}
