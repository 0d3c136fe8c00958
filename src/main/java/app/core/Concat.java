package app.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * String building and closing helpers under the names the code calls.
 */
public final class Concat {
    private Concat() {
    }

    /** first + second + last */
    public static String join(char last, String first, String second) {
        return first + second + last;
    }

    /** The five parts in order, in a builder the caller may go on appending to. */
    public static StringBuilder join(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void close(Closeable closeable) throws IOException {
        closeable.close();
    }
}
