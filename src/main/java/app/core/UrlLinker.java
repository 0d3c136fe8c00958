package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class UrlLinker {
    /** Matches bare http(s) URLs up to whitespace, a quote, an angle bracket or a closing bracket. */
    public static final LinkPattern URL_PATTERN =
        new LinkPattern("https?://[^\\s\"'<>)\\]]+", 0);
    /** Captures the scheme and the host of a URL, skipping any user info. */
    public static final LinkPattern URL_HOST_PATTERN =
        new LinkPattern("^(https?://)(?:[^/@?#]*@)?([^/?#]+)", 0);

    public static String linkify(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Each URL match is replaced by the function's result; text with no URL comes back with
        // nothing replaced.
        return URL_PATTERN.replace(text, new SwitchFunction(0));
    }

}
