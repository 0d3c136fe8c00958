package app.core;

/**
 * The text of a JSON decoding error, as kotlinx.serialization builds it (internal there): the
 * offset when known, the message, the path, a hint and the input.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String format(int offset, String message, CharSequence input, String path, String hint) {
        StringBuilder text = new StringBuilder(offset >= 0 ? "Unexpected JSON token at offset " + offset + ": " + message : message);
        if (path != null) {
            text.append(" at path: ").append(path);
        }
        if (hint != null) {
            text.append('\n').append(hint);
        }
        if (input != null) {
            text.append("\nJSON input: ").append(input);
        }
        return text.toString();
    }
}
