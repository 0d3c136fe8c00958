package app.core;

import java.util.List;

/**
 * Short names for the kotlin.text string functions the code calls; each hands on to
 * kotlin.text.StringsKt.
 */
public final class qk0 {
    private qk0() {
    }

    /** trim */
    public static CharSequence D0(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    /** trimEnd(chars) */
    public static String E0(String text, char... chars) {
        return kotlin.text.StringsKt.trimEnd(text, chars);
    }

    /** isBlank */
    public static boolean l0(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    /** take(n): the first n characters. */
    public static String C0(int n, String text) {
        return kotlin.text.StringsKt.take(text, n);
    }

    /** split(delimiters, limit) */
    public static List<String> v0(CharSequence text, String[] delimiters, int limit) {
        return kotlin.text.StringsKt.split(text, delimiters, false, limit);
    }

    /** split(chars) */
    public static List<String> u0(CharSequence text, char[] delimiters) {
        return kotlin.text.StringsKt.split(text, delimiters, false, 0);
    }

    /** substringBefore(delimiter), the whole text when the delimiter is absent. */
    public static String A0(String text, String delimiter) {
        return kotlin.text.StringsKt.substringBefore(text, delimiter, text);
    }
}
