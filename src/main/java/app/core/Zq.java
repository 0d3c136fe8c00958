package app.core;

/**
 * A failure of a coroutine dispatcher while dispatching (kotlinx.coroutines' DispatchException);
 * a is the dispatcher's own exception.
 */
public final class Zq extends Exception {
    public final Throwable a;

    public Zq(Throwable cause) {
        super(cause);
        this.a = cause;
    }
}
