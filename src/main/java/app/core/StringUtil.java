package app.core;

/**
 * kotlin.text startsWith under the name the code calls.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /**
     * A MIME type in its normal form (media3 MimeTypes.normalizeMimeType).
     */
    public static String normalizeName(String mimeType) {
        return androidx.media3.common.MimeTypes.normalizeMimeType(mimeType);
    }
}
