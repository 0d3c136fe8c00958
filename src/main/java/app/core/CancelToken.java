package app.core;

/**
 * The waiter whose cancellation a CancelHandler handles; the handler only needs it present.
 */
public interface CancelToken {
}
