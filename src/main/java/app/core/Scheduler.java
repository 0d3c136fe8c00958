package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DisposableHandle;

/**
 * dispatchAt resumes a continuation; postAt runs a runnable and returns a DisposableHandle.
 */
public interface Scheduler {
    void dispatchAt(long j, CancellableContinuation pendingContinuation);

    DisposableHandle postAt(long j, Runnable runnable, CoroutineContext deferredValue);
}
