package app.core;

/**
 * Headers sent with a call.
 */
public final class CallHeaders {
}
