package app.core;

import kotlin.text.StringsKt;

/**
 * trimIndent from kotlin.text under the name the code calls.
 */
public final class RawText {
    private RawText() {
    }

    public static String trimIndent(String text) {
        return StringsKt.trimIndent(text);
    }
}
