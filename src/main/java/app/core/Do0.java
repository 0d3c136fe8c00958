package app.core;

import java.util.concurrent.CancellationException;

/**
 * A timeout raised by a coroutine (kotlinx.coroutines' TimeoutCancellationException); a is the
 * coroutine that timed out.
 */
public final class Do0 extends CancellationException {
    public final transient Object a;

    public Do0(String message, Object coroutine) {
        super(message);
        this.a = coroutine;
    }
}
