package app.core;

import kotlin.coroutines.CoroutineContext;

/**
 * dispatchAt resumes a continuation; postAt runs a runnable and returns a DisposableTask.
 */
public interface Scheduler {
    void dispatchAt(long j, PendingContinuation pendingContinuation);

    DisposableTask postAt(long j, Runnable runnable, CoroutineContext deferredValue);
}
