package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine started undispatched inside a scope (kotlinx.coroutines' ScopeCoroutine): G and F
 * record the final state (a value, or an oi for a failure) and return it, W runs after an
 * undispatched completion, and a resumption after a suspension records the state and hands the
 * result on to the caller's continuation a.
 */
open class ed0(@JvmField val a: Continuation<Any?>) : Continuation<Any?> {
    @JvmField
    var b: Any? = null

    override val context: CoroutineContext
        get() = a.context

    fun G(proposedUpdate: Any?): Any? {
        b = proposedUpdate
        return proposedUpdate
    }

    fun F(proposedUpdate: Any?): Any? = G(proposedUpdate)

    /** Nothing was installed on the thread for this coroutine, so nothing is restored. */
    open fun W() {
    }

    override fun resumeWith(result: Result<Any?>) {
        val failure = result.exceptionOrNull()
        G(if (failure != null) oi(failure, false) else result.getOrNull())
        a.resumeWith(result)
    }
}
