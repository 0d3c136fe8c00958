package app.core

import kotlinx.coroutines.CoroutineScope

class SyncLambda(private val cache: TableCache) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Invoking this only calls load on the cache.
        cache.load()
    }
}
