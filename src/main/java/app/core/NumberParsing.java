package app.core;

/**
 * kotlin.text toIntOrNull and toLongOrNull under the names the code calls.
 */
public final class NumberParsing {
    private NumberParsing() {
    }

    public static Integer toIntOrNull(String text) {
        return kotlin.text.StringsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        return kotlin.text.StringsKt.toLongOrNull(text);
    }
}
