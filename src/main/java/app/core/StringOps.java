/*
 * Static wrappers that take the text after the other arguments. For example, substringBefore('.',
 * "a.b.c", "x") gives "a" and substringAfterLast('.', "a.b.c", "x") gives "c". When the delimiter
 * is missing, the third argument is returned instead, so substringBefore('/', "abc", "x") gives
 * "x".
 */
package app.core;

/**
 * kotlin.text string functions under the names and argument orders the code calls.
 */
public final class StringOps {
    /**
     * The private constructor means the class has no instances.
     */
    private StringOps() {
    }

    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    /** substringBefore(delimiter, missingDelimiterValue) */
    public static String substringBefore(char delimiter, String text, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringBefore(text, delimiter, missingDelimiterValue);
    }

    /** substringAfterLast(delimiter, missingDelimiterValue) */
    public static String substringAfterLast(char delimiter, String text, String missingDelimiterValue) {
        return kotlin.text.StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }

    /** take(n) */
    public static String take(int n, String text) {
        // take returns the whole text when n is longer than it, e.g. take(3, "ab") is "ab", and a
        // negative n throws IllegalArgumentException.
        return kotlin.text.StringsKt.take(text, n);
    }
}
