package app.core;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The value-slot protocol of CompletionOwner: the outcome markers, the compare-and-set on the slot
 * and completion (wake the waiting threads, then run the listeners).
 */
public final class FutureSupport {
    public static final Object NULL = new Object();
    public static final Helper helper = new Helper();

    /** The outcome of a future that failed. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** The outcome of a cancelled future. */
    public static final class Cancellation {
    }

    public static final class Helper {
        private final AtomicReferenceFieldUpdater value = AtomicReferenceFieldUpdater.newUpdater(CompletionOwner.class, Object.class, "waiters");

        public final boolean compareAndSetValue(CompletionOwner owner, Object expect, Object update) {
            return this.value.compareAndSet(owner, expect, update);
        }
    }

    /**
     * The value slot content that stands for a done future's outcome.
     */
    public static Object resolveValue(ExecutingFuture future) {
        if (future instanceof CompletionOwner) {
            Object value = ((CompletionOwner) future).waiters;
            if (!(value instanceof CompletionRunnable)) {
                return value;
            }
        }
        if (future.isCancelled()) {
            return new Cancellation();
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    Object value = future.get();
                    return value == null ? NULL : value;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            return new Failure(e.getCause());
        } catch (CancellationException e) {
            return new Cancellation();
        } catch (RuntimeException | Error e) {
            return new Failure(e);
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static Object getDoneValue(Object value) throws ExecutionException {
        if (value instanceof Cancellation) {
            throw new CancellationException("Task was cancelled.");
        }
        if (value instanceof Failure) {
            throw new ExecutionException(((Failure) value).exception);
        }
        return value == NULL ? null : value;
    }

    /**
     * Wakes the threads blocked in get and runs the listeners added so far, each on its executor.
     */
    public static void complete(CompletionOwner owner) {
        ArrayList listeners;
        synchronized (owner) {
            owner.notifyAll();
            listeners = new ArrayList(owner.listeners);
            owner.listeners.clear();
        }
        for (int i = 0; i < listeners.size(); i += 2) {
            ((Executor) listeners.get(i + 1)).execute((Runnable) listeners.get(i));
        }
    }
}
