package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executor for transports: kind 0 a cached pool of daemon threads, any other kind a
 * one-thread scheduled executor for timers.
 */
public final class ExecutorResource implements SharedResource {
    public final int kind;

    public ExecutorResource(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create() {
        final String prefix = this.kind == 0 ? "grpc-okhttp-" : "grpc-timer-";
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, prefix + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
        if (this.kind == 0) {
            return Executors.newCachedThreadPool(factory);
        }
        return Executors.newScheduledThreadPool(1, factory);
    }

    @Override
    public final void close(Object instance) {
        ((ExecutorService) instance).shutdown();
    }

    @Override
    public final String toString() {
        return this.kind == 0 ? "grpc-okhttp-executor" : "grpc-timer-service";
    }
}
