package app.core

import kotlin.coroutines.Continuation

/**
 * A suspend block compiled as its own continuation (Kotlin's BaseContinuationImpl): create builds a
 * fresh instance for a receiver and a completion.
 */
abstract class va : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Any?>
}
