/*
 * Streams table changes into the collector; when tryLock succeeds, the observed tables are first
 * synced on the database's context. The body never returns normally, so the catch always runs: it
 * unlocks the ids and rethrows.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private suspend fun <T> SourceLoader.lockedBatchUpdate(collector: FlowCollector<T>, tableIds: IntArray, tables: Array<String>): Nothing {
    if (observedTables.tryLock(tableIds)) {
        val context = FlowUtils.acquire(database, false)
        withContext(context) { syncObservedTables() }
    }
    try {
        val flag = FlagRef()
        changes.collect(ChangedKeysFlow(flag, collector, tables, tableIds))
        throw AbortSignal(0)
    } catch (e: Throwable) {
        observedTables.unlock(tableIds)
        throw e
    }
}
