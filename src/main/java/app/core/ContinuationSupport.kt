package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Thread-context support for dispatched resumptions (kotlinx.coroutines'
 * updateUndispatchedCompletion).
 */
object ContinuationSupport {
    /**
     * Walks the continuation's callers to the nearest UndispatchedCompletion, hands it the context
     * and the thread value that was replaced, and returns it; null when there is none.
     */
    @JvmStatic
    fun updateThreadContext(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedCompletion? {
        var frame: CoroutineStackFrame? = continuation as? CoroutineStackFrame ?: return null
        while (frame != null) {
            if (frame is UndispatchedCompletion) {
                frame.a(context, oldValue)
                return frame
            }
            frame = frame.callerFrame
        }
        return null
    }
}
