package app.core

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] once the observed lifecycle reaches the started state, or fails it with
 * a cancellation when the lifecycle is destroyed first.
 */
class TO(private val continuation: CancellableContinuation<Unit>) : LO {
    override fun B(owner: OO?, event: DO) {
        if (!continuation.isActive) return
        if (event == DO.ON_START) {
            continuation.resume(Unit)
        } else if (event == DO.ON_DESTROY) {
            continuation.resumeWithException(java.util.concurrent.CancellationException("Lifecycle destroyed"))
        }
    }
}
