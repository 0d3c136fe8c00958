package app.core;

import java.io.IOException;

/**
 * Where an object encoder writes the fields of the object it encodes.
 */
public interface EncoderContext {
    EncoderContext add(FieldKey field, Object value) throws IOException;

    EncoderContext addNumber(FieldKey field, long value) throws IOException;

    EncoderContext putValue(FieldKey field, Object value) throws IOException;

    EncoderContext putLong(FieldKey field, long value) throws IOException;

    EncoderContext putInt(FieldKey field, int value) throws IOException;
}
