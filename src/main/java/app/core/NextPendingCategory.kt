package app.core

/** Takes the next queued category off SyncManager's retry queue as (id, name); null when it is empty. */
class NextPendingCategory(val manager: SyncManager) : () -> Pair<String, String>? {

    override fun invoke(): Pair<String, String>? {
        val (categoryId, categoryName, _) = manager.retryQueue.poll() ?: return null
        return Pair(categoryId, categoryName)
    }
}
