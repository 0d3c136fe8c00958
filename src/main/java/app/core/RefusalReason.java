package app.core;

/**
 * How far a failed call got: processed, refused by the transport, dropped by the balancer.
 */
public enum RefusalReason {
    PROCESSED,
    REFUSED,
    DROPPED
}
