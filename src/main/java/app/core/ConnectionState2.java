/*
 * Declares six connection states, Initial through Backoff, in this ordinal order.
 */
package app.core;

public enum ConnectionState2 {
    Initial,
    Starting,
    Open,
    Healthy,
    Error,
    Backoff;
}
