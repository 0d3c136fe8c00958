package app.core;

import kotlinx.serialization.SerializationException;

/**
 * A JSON decoding error (kotlinx.serialization's JsonDecodingException, internal there): the full
 * text, and the message it was built from.
 */
public final class JsonNameException extends SerializationException {
    public final String shortMessage;

    public JsonNameException(String message, String shortMessage) {
        super(message);
        this.shortMessage = shortMessage;
    }
}
