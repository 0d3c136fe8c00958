package app.core;

/**
 * The context storage used when no override class is present: one value per thread.
 */
public final class DefaultContextStorage extends ContextStorage {
    public static final ThreadLocal localContext = new ThreadLocal();
}
