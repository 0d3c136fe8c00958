/*
 * Static forwards to Kotlin's string functions, so Java callers can use them without the
 * extension-call syntax.
 */
package app.core;

/**
 * kotlin.text string functions under the names and argument orders the code calls.
 */
public final class TextOps {
    private TextOps() {
    }

    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    public static String trimEnd(String text, char... chars) {
        return kotlin.text.StringsKt.trimEnd(text, chars);
    }

    /** substringBefore(delimiter, missingDelimiterValue) */
    public static String substringBefore(char delimiter, String text, String missingDelimiterValue) {
        // The delimiter comes first here but second in Kotlin's call; when text lacks it,
        // missingDelimiterValue is returned, e.g. ('.', "ab", "x") gives "x".
        return kotlin.text.StringsKt.substringBefore(text, delimiter, missingDelimiterValue);
    }
}
