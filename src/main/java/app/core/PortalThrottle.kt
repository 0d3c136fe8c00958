package app.core

import kotlin.reflect.KMutableProperty0
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Lets at most [limit] portal requests run at once and keeps [inFlight] at the number running.
 * A request that fails gives null; cancellation goes through.
 */
class PortalThrottle(limit: Int, private val inFlight: KMutableProperty0<Int>) {
    private val semaphore = Semaphore(limit.coerceAtLeast(1))

    suspend fun <T> execute(block: suspend () -> T): T? = semaphore.withPermit {
        synchronized(this) { inFlight.set(inFlight.get() + 1) }
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("PortalThrottle", "request failed: ${e.message}")
            null
        } finally {
            synchronized(this) { inFlight.set(inFlight.get() - 1) }
        }
    }
}
