package app.core

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine-context element that puts a value on the thread that runs the coroutine
 * (kotlinx.coroutines' ThreadContextElement): b installs it and returns the thread's previous value,
 * a puts that previous value back.
 */
interface ho0 : CoroutineContext.Element {
    fun b(context: CoroutineContext): Any?

    fun a(oldState: Any?)
}
