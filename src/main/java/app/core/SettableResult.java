package app.core;

/**
 * A future completed from outside: value is null while pending, then the result, a Failure, or a
 * CancelledState.
 */
public final class SettableResult {
    public volatile Object value;

    public final synchronized boolean set(Object result) {
        if (this.value != null) {
            return false;
        }
        this.value = result == null ? NULL : result;
        notifyAll();
        return true;
    }

    public final synchronized boolean setException(Throwable error) {
        if (this.value != null) {
            return false;
        }
        this.value = new Failure(error);
        notifyAll();
        return true;
    }

    private static final Object NULL = new Object();

    /** A failed result. */
    public static final class Failure {
        public final Throwable error;

        public Failure(Throwable error) {
            this.error = error;
        }
    }
}
