/*
 * Keeps its one outcome in a single volatile slot that changes only by compare-and-set. Only the
 * first of set, setException or cancel to succeed decides the result, and later calls return
 * false. Blocking get calls wait on this object's monitor. execute queues listeners under that
 * same monitor until the future is done.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed once through set, setException or cancel. waiters is its value slot: null
 * while pending, a CompletionRunnable while it follows another future, else the outcome
 * (FutureSupport.NULL, a FutureSupport.Failure or a FutureSupport.Cancellation). Listeners run once
 * it is done.
 */
public class CompletionOwner implements ExecutingFuture {
    public volatile Object waiters;
    /**
     * Listeners are stored alternately with their executors, so even indexes hold a Runnable and
     * odd indexes hold the Executor to run it on.
     */
    public final ArrayList listeners = new ArrayList();

    public boolean set(Object value) {
        // The compare-and-set only works from null, so it fails once done or while following
        // another future. A null value is stored as FutureSupport.NULL, so null keeps meaning
        // pending.
        if (FutureSupport.helper.compareAndSetValue(this, null, value == null ? FutureSupport.NULL : value)) {
            FutureSupport.complete(this);
            return true;
        }
        return false;
    }

    public boolean setException(Throwable throwable) {
        // The same rule as set applies. The throwable is wrapped in a Failure so it cannot be
        // taken for a plain value.
        if (FutureSupport.helper.compareAndSetValue(this, null, new FutureSupport.Failure(throwable))) {
            FutureSupport.complete(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object value = this.waiters;
        // The slot is read once, so the compare-and-set compares against the checked value. If
        // another thread completed the future in between, the swap fails and cancel returns false.
        if ((value == null || value instanceof CompletionRunnable)
                && FutureSupport.helper.compareAndSetValue(this, value, new FutureSupport.Cancellation())) {
            // When following another future, the cancellation is passed on to it with the same
            // interrupt flag.
            if (value instanceof CompletionRunnable) {
                ((CompletionRunnable) value).value.cancel(mayInterruptIfRunning);
            }
            FutureSupport.complete(this);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return this.waiters instanceof FutureSupport.Cancellation;
    }

    @Override
    public final boolean isDone() {
        Object value = this.waiters;
        // A CompletionRunnable is not an outcome, so a future still following another counts as
        // pending.
        return value != null && !(value instanceof CompletionRunnable);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // isDone is checked again in a loop because wait can return while the future is still
            // pending.
            while (!isDone()) {
                wait();
            }
        }
        return FutureSupport.getDoneValue(this.waiters);
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed before the lock is taken, so time spent waiting for the monitor
        // counts. For example, a timeout of 0 throws TimeoutException at once unless the future is
        // already done.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (!isDone()) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return FutureSupport.getDoneValue(this.waiters);
    }

    @Override
    public final void execute(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!isDone()) {
                this.listeners.add(listener);
                this.listeners.add(executor);
                return;
            }
        }
        // When already done, the listener is handed straight to its executor, outside the lock.
        executor.execute(listener);
    }
}
