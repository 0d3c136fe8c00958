package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

internal class GuardedCollector(
    private val flow: Mutex,
    private val body: suspend CoroutineScope.() -> Unit,
) {
    // Runs the body in its own scope while holding the lock.
    suspend fun run() {
        flow.lock()
        try {
            // coroutineScope waits for coroutines the body launches, so the lock spans them too.
            coroutineScope { body() }
        } finally {
            flow.unlock()
        }
    }
}
