package app.core

import kotlin.concurrent.withLock

// Publishes [elements] as invalidated tables, then visits every registered observer.
class TableInvalidator(
    private val elements: Array<String>,
    private val tables: TableRegistry,
) {
    suspend fun invalidate() {
        val set = setOf(*elements)
        // Emitted before any observer is visited.
        tables.invalidatedTables.emit(set)
        val registry = tables.observerRegistry
        // Observers are copied under the lock, so the loop runs without holding it.
        val observers = registry.lock.withLock { registry.observers.values.toList() }
        for (observer in observers) {
            // Only the observer's tracker is dereferenced here.
            observer.tracker.javaClass
        }
    }
}
