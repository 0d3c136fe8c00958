package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encodings {
    /**
     * Header names and values are ASCII.
     */
    public static final Charset CHARSET = StandardCharsets.US_ASCII;
}
