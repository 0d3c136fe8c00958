package app.core;

/**
 * Job-state helpers of the copied coroutine code: c marks a completion that still waits for
 * children, A unwraps a final state (states here are stored unboxed, so it is returned as is).
 */
public final class hl {
    public static final x1 c = new x1("COMPLETING_WAITING_CHILDREN", 3);

    private hl() {
    }

    public static Object A(Object state) {
        return state;
    }
}
