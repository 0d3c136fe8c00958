/*
 * Resumes a stored continuation with a result when run as a delayed task. run takes the
 * continuation and state from the delegate, installs the coroutine's thread-context elements, and
 * resumes with an error, a cancellation or the value from getSuccessfulResult, restoring the
 * thread context in finally. A dispatcher exception has its cause reported to the coroutine
 * exception handler, and any other throwable goes through handleFatalException.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

abstract class CoroutineDispatchTask<T>(@JvmField public var dispatchMode: Int) : DelayedRunnable(0L, false) {
    abstract fun getDelegate(): Continuation<T>
    abstract fun takeState(): Any?
    open fun onCancelled(e: CancellationException?) {}
    /**
     * A FailedResult state yields its cause; any other state, null included, counts as success.
     */
    public open fun getException(o: Any?): Throwable? = (o as? FailedResult)?.cause
    @Suppress("UNCHECKED_CAST")
    public open fun getSuccessfulResult(o: Any?): T = o as T
    public final override fun run() {
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = getDelegate() as ar
            val continuation = delegate.continuation
            val state = delegate.state

            val context = continuation.context
            val oldValue = CoroutineUtils2.updateThreadContext(context, state)

            val undispatched: UndispatchedCompletion? =
                if (oldValue !== CoroutineUtils2.NO_THREAD_ELEMENTS) ContinuationSupport.updateThreadContext(continuation, context, oldValue)
                else null
            try {
                val continuationContext = continuation.context
                val takenState = takeState()

                val exception = getException(takenState)
                // Job state is checked only for a successful state in dispatch modes 1 or 2; in
                // mode 0, say, an inactive job still lets the value through.
                val job =
                    if (exception == null && (dispatchMode == 1 || dispatchMode == 2)) continuationContext[Job] else null
                when {
                    job != null && !job.isActive -> {
                        val cancellationException = job.getCancellationException()
                        onCancelled(cancellationException)
                        continuation.resumeWith(Result.failure(cancellationException))
                    }
                    exception != null -> continuation.resumeWith(Result.failure(exception))
                    else -> continuation.resumeWith(Result.success(getSuccessfulResult(takenState)))
                }
            } finally {
                // Thread context is restored only when no UndispatchedCompletion was made or it
                // reports isTrue.
                if (undispatched == null || undispatched.isTrue()) {
                    CoroutineUtils2.restoreThreadContext(context, oldValue)
                }
            }
        } catch (dispatchError: CoroutineDispatcherException) {
            val context = getDelegate().context
            CoroutineUtils2.handleCoroutineException(dispatchError.cause, context)
        } catch (e: Throwable) {
            this.handleFatalException(e)
        }
    }
    /**
     * Wraps the failure in CoroutinesMachineryError and reports it with the delegate's context.
     */
    fun handleFatalException(e: Throwable) {
        CoroutineUtils2.handleCoroutineException(
            CoroutinesMachineryError(
                "Fatal exception in coroutines machinery for $this. " +
                        "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", e),
            getDelegate().context
        )
    }
}
