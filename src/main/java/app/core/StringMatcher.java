package app.core;

/**
 * String replace and startsWith from kotlin.text under the names the code calls.
 */
public final class StringMatcher {
    private StringMatcher() {
    }

    /** replace(oldChar, newChar) */
    public static String Y(String text, char oldChar, char newChar) {
        return kotlin.text.StringsKt.replace(text, oldChar, newChar, false);
    }

    /** replace(oldValue, newValue) */
    public static String Z(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean startsWithIgnoreCase(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    // -- Asked for by FlowCollectorWrapper (mode 3) --

    /** True when the name equals the pattern, ignoring case (table names are case-insensitive). */
    public static boolean matches(String text, String pattern) {
        return text.equalsIgnoreCase(pattern);
    }
}
