package app.core;

import java.io.Closeable;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dispatcher backed by an Executor and closable through Closeable.
 */
public abstract class CloseableDispatcher extends CoroutineDispatcher implements Closeable, AutoCloseable {
    static {
        Intrinsics.v(CoroutineDispatcher.Key, "baseKey");
    }

    public abstract Executor getExecutor();
}
