/*
 * Checks one source's categories in two stages: after an optional start delay, a throttled
 * category check, then, only if the manager's retry queue has entries, a deeper pass over pending
 * categories under a second throttle. Each stage runs in coroutineScope, so its children finish
 * before its time is logged.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import tv.dorrorio.app.data.model.iptv.IptvSource

class SyncVerificationJob(
    val startDelayMs: Long,
    val manager: SyncManager,
    val source: IptvSource,
    val errorIds: ArrayList<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Zero or negative delays skip the wait.
        if (startDelayMs > 0L) {
            delay(startDelayMs)
        }
        val throttle = manager.newThrottle()
        val staggerStart = System.currentTimeMillis()
        coroutineScope(CategoryCheckTask(errorIds, manager, source, throttle))
        SyncManager.log(
            "SyncManager: " + source.name + " category check done in " + (System.currentTimeMillis() - staggerStart) +
                "ms (+" + manager.newStreamIds.size + " new, " + manager.changeCount.get() + " categories updated)"
        )
        // The deep pass runs only when retryQueue has entries.
        if (manager.retryQueue.isEmpty()) return
        val healStart = System.currentTimeMillis()
        val healThrottle = PortalThrottle(8, manager.vodRepository::portalThrottleCount)
        // Draws pending category pairs from the manager until it returns null; their count is
        // logged below.
        val allCategoryIds = generateSequence(NextPendingCategory(manager)).toList()
        coroutineScope(ParallelCategorySync(allCategoryIds, manager, source, healThrottle))
        SyncManager.log(
            "SyncManager: deep verification of " + allCategoryIds.size + " categories done in " +
                (System.currentTimeMillis() - healStart) + "ms (background)"
        )
    }
}
