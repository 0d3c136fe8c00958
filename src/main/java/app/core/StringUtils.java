package app.core;

/**
 * kotlin.text trim and a three-part concatenation under the names the code calls.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
