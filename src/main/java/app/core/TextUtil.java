/*
 * Joins a string and an int, e.g. ("v", 3) gives "v3".
 */
package app.core;

/**
 * String building.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
