package app.core

import kotlinx.coroutines.Deferred

/**
 * ResultAwaiter — awaits the holder and returns its result.
 */
class ResultAwaiter(private val holder: Deferred<*>) {

    /**
     * Suspends until holder completes, then returns its result.
     */
    suspend operator fun invoke(): Any? = holder.await()
}
