/*
 * Static helpers that forward to the kotlin.text functions of the same names. isNullOrBlank is the
 * one that adds logic of its own, and indexOf takes one argument that it never uses.
 */
package app.core;

import java.util.List;

/**
 * The kotlin.text string functions under the names the code calls; each hands on to
 * kotlin.text.StringsKt.
 */
public final class StringsKt {
    private StringsKt() {
    }

    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        // A null text gives true here, so kotlin's isBlank is only reached with non-null text.
        return text == null || kotlin.text.StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    /**
     * Only the characters in chars are stripped, and only from the end.
     */
    public static String trimEnd(String text, char... chars) {
        return kotlin.text.StringsKt.trimEnd(text, chars);
    }

    /** split(delimiters, limit) */
    public static List<String> split(CharSequence text, String[] delimiters, int limit) {
        // Matching always respects case. A limit of 0 means no limit.
        return kotlin.text.StringsKt.split(text, delimiters, false, limit);
    }

    /** indexOf(string, startIndex, ignoreCase); the last argument is the default-argument mask. */
    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        // The mask is dropped, so startIndex and ignoreCase are used exactly as given, even where
        // the caller meant the defaults.
        return kotlin.text.StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    public static int indexOfAny(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        return kotlin.text.StringsKt.indexOfAny(text, chars, startIndex, ignoreCase);
    }

    public static boolean regionMatches(CharSequence text, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        return kotlin.text.StringsKt.regionMatches(text, thisOffset, other, otherOffset, length, ignoreCase);
    }
}
