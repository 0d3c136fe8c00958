package app.core;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * Dispatcher backed by an Executor and closable through Closeable.
 */
public abstract class CloseableDispatcher extends JsonObjectRef implements Closeable, AutoCloseable {
    static {
        Intrinsics.v(JsonObjectRef.KEY, "baseKey");
    }

    public abstract Executor getExecutor();
}
