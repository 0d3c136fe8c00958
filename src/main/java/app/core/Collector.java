package app.core;

public interface Collector {
    DataFlow getFlow();

    /**
     * Runs the given action, resuming through the continuation.
     */
    Object collect(
            SuspendFunction2 suspendfunction2,
            Continuation3 continuation3
    );
}
