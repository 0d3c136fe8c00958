package app.core;

/**
 * A transport of a subchannel, shut down at once with q(status).
 */
public interface KS {
    void q(CallStatus status);
}
