package app.core;

/**
 * A transport of a subchannel, shut down gracefully with x(status).
 */
public interface bA {
    void x(CallStatus status);
}
