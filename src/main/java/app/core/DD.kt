package app.core

import kotlin.coroutines.CoroutineContext

/**
 * The context key of the Ek exception handlers; c is the one instance.
 */
class DD private constructor() : CoroutineContext.Key<Ek> {
    companion object {
        @JvmField
        val c = DD()
    }
}
