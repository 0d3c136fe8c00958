package app.core;

import java.nio.charset.Charset;

public final class ProtoInternal {
    /**
     * Strings in messages are always UTF-8.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
