package app.core;

import java.io.IOException;

/**
 * Writes JSON values one after another.
 */
public interface JsonWriter {
    JsonWriter writeString(String value) throws IOException;

    JsonWriter writeBoolean(boolean value) throws IOException;
}
