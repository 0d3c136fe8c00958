/*
 * Drains the shared sink queue in a loop and stops once it is empty. Each pass takes the entry
 * whose name equals the importer's current category if there is one, otherwise the head. It then
 * publishes a progress state and adds that category's synced count to totalProgress. Jobs that
 * share sink, completed and totalProgress take each entry only once, because removal happens under
 * the sink lock. A failed category is logged and skipped, while cancellation is rethrown and ends
 * the job.
 */
package app.core

import tv.dorrorio.app.data.model.iptv.IptvSource
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/** Takes categories from the shared queue until it is empty, publishing progress and counting the synced items. */
class ImportCategoriesJob(
    private val completed: AtomicInteger,
    private val importer: SyncManager,
    private val source: IptvSource,
    private val categories: List<*>,
    private val baseProgress: Int,
    private val progressSpan: Int,
    private val totalProgress: AtomicInteger,
    private val loader: PortalThrottle,
    private val sink: ArrayDeque<Map.Entry<String, String>>,
) {
    suspend fun run() {
        while (true) {
            val next: Map.Entry<String, String>? = synchronized(sink) {
                val last = importer.currentCategory
                val byId = if (last != null) sink.find { it.value == last } else null
                if (byId != null) {
                    sink.remove(byId)
                    byId
                } else if (sink.isEmpty()) null else sink.removeFirst()
            }
            if (next == null) return
            val categoryId = next.key
            val categoryName = next.value
            val done = completed.incrementAndGet()
            // Progress is progressSpan scaled by done over the category count, plus baseProgress.
            // For example, span 40, base 10 and 3 of 8 done give 40*3/8+10 = 25. An empty list
            // divides by 1.
            importer._syncState.value = SyncState.Syncing(
                progressSpan * done / (categories.size.coerceAtLeast(1)) + baseProgress
            )
            try {
                totalProgress.addAndGet(importer.syncCategoryFull(source, categoryId, categoryName, null, loader))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLog.log(e, "category $categoryName failed")
            }
        }
    }
}
