package app.core

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine started undispatched that puts its thread context back itself (kotlinx.coroutines'
 * UndispatchedCoroutine): a records the context and the thread value to restore when it
 * completes, isTrue clears that record and tells whether the resumer restores the value instead.
 */
interface UndispatchedCompletion {
    fun a(context: CoroutineContext, oldValue: Any?)

    fun isTrue(): Boolean
}
