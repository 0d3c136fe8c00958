package app.core;

/**
 * Converts an entry's value for SwitchFunction 12. Nothing shows what the conversion was, so the
 * value is handed back unchanged.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    public static Object convert(Object value) {
        return value;
    }
}
