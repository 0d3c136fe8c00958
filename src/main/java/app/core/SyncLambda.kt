@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.room.InvalidationTracker
import kotlinx.coroutines.CoroutineScope

class SyncLambda(private val cache: InvalidationTracker) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Invoking this only syncs the tracker's triggers with its observed tables.
        cache.sync()
    }
}
