/*
 * A task failure that carries a message, its IOException cause and a numeric code.
 */
package app.core;

import java.io.IOException;

public final class SourceException extends TaskBase {
    public SourceException(String message, IOException cause, int code) {
        super(message, cause, code);
    }
}
