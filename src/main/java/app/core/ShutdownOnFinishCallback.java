/*
 * Wraps a callback so that the executor is shut down after either outcome. The finally blocks make
 * the shutdown happen even when the delegate throws, and the delegate's exception still
 * propagates.
 */
package app.core;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Forwards the result to a delegate callback and shuts the executor down afterwards.
 */
public final class ShutdownOnFinishCallback extends Logger4 {

    public final Logger4 delegate;

    public final ThreadPoolExecutor executor;

    public ShutdownOnFinishCallback(Logger4 delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onFailure(Throwable thrown) {
        ThreadPoolExecutor executor = this.executor;
        try {
            delegate.onFailure(thrown);
        } finally {
            // shutdown lets queued tasks finish but accepts no new ones.
            executor.shutdown();
        }
    }

    @Override
    public final void onSuccess(ScopeRegistry result) {
        ThreadPoolExecutor executor = this.executor;
        try {
            delegate.onSuccess(result);
        } finally {
            executor.shutdown();
        }
    }
}
