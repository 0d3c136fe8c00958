package app.core;

/**
 * Default values of the HTTP request extras: no headers.
 */
public final class HttpDefaults {
    public static final RequestHeaders defaultMethod = RequestHeaders.EMPTY;

    private HttpDefaults() {
    }
}
