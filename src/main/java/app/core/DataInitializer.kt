/*
 * Serializes writes made during initialization: the transform always sees the current stored value
 * under the mutex.
 */
package app.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Runs [transform] on the current data under the mutex and stores the result when it differs.
class DataInitializer(
    private val mutex: Mutex,
    private val initState: FlowSignal,
    private val dataStore: Ref,
    private val updater: UpdateStep,
) {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? = mutex.withLock {
        check(!initState.isComplete) {
            "InitializerApi.updateData should not be called after initialization is complete."
        }
        val current = dataStore.value
        val newData = transform(current)
        // Compared with equals, so an equal result skips both writes.
        return@withLock if (newData == dataStore.value) {
            dataStore.value
        } else {
            // Runs before the assignment, so if the update step throws, the stored value stays
            // unchanged.
            updater.update(newData)
            dataStore.value = newData
            dataStore.value
        }
    }
}
