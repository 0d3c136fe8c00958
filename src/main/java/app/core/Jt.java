package app.core;

import java.io.IOException;

/**
 * Encodes a value of one type into an encoder context.
 */
public interface Jt {
    void encode(Object value, Object context) throws IOException;
}
