package app.core

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine-context element that handles a coroutine's uncaught exception (kotlinx.coroutines'
 * CoroutineExceptionHandler); its key is DD.c.
 */
interface Ek : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = DD.c

    fun r(exception: Throwable)
}
