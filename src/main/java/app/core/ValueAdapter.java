package app.core;

import java.io.IOException;

/**
 * Writes one value to a writer.
 */
public interface ValueAdapter {
    void write(Object value, Object writer) throws IOException;
}
