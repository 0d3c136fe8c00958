package app.core;

/**
 * Describes a remote method: its full name ("service/method").
 */
public final class CallMethod {
    public final String fullMethodName;

    public CallMethod(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }
}
