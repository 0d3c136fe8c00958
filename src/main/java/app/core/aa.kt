package app.core

import kotlinx.coroutines.awaitAll

/**
 * Awaits several deferred values at once (kotlinx.coroutines' AwaitAll); a hands on to awaitAll and
 * returns the values in the given order.
 */
class aa(private val deferreds: Array<Lp>) {
    suspend fun a(): List<Any?> = awaitAll(*deferreds)
}
