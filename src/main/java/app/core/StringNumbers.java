package app.core;

/**
 * String to number conversion from kotlin.text under the name the code calls.
 */
public final class StringNumbers {
    private StringNumbers() {
    }

    /** The double the string spells, or null when it isn't a valid number. */
    public static Double toDoubleOrNull(String text) {
        return kotlin.text.StringsKt.toDoubleOrNull(text);
    }
}
