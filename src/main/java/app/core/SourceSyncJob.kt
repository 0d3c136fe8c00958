/*
 * Decides, for one IPTV source, whether to launch a channel sync, a VOD sync, or only count items
 * already stored, and adds the counts to a shared AtomicInteger. run first reads the stored item
 * count, then checks the last sync time against a staleness window and asks the sync settings
 * whether channels, VOD and EPG are wanted. Channel syncs run in the manager's scope and are
 * registered in activeJobs by source id. A later unforced call for the same source therefore skips
 * launching while that job is active. Cancellation is rethrown rather than swallowed.
 */
package app.core

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

internal class SourceSyncJob(
    private val sourceIndex: Int,
    private val sources: ArrayList<IptvSource>,
    private val source: IptvSource,
    private val nowMillis: Long,
    private val syncManager: SyncManager,
    private val force: Boolean,
    private val totalAdded: AtomicInteger,
    private val vodLimit: Int,
) {
    suspend fun run() {
        val repo = syncManager.vodRepository as IptvSyncService
        // Progress value for this source, rounded down by integer division: index 2 of 5 sources
        // gives 40.
        val percent = (sourceIndex * 100) / sources.size
        val isMagJellyfin = source.type == IptvSourceType.MAG && source.magPortalUrl.isNotEmpty()
        // Items already stored for this source; a failed count is treated as none
        val existingCount = runCatching {
            val channelCount = withContext(Dispatchers.IO) {
                repo.loadSuspend(source.id) { _, _ -> }
            }
            val vodCount = if (source.type == IptvSourceType.JELLYFIN) {
                repo.countVodItems(source.id)
            } else 0
            channelCount + vodCount
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(0)
        val hasExisting = existingCount > 0

        // MAG sources with a portal URL go stale after 30 minutes and all others after 6 hours; a
        // lastSynced of 0 never counts as fresh.
        val staleCutoffMs = if (isMagJellyfin) 30L * 60_000L else 6L * 3_600_000L
        val sourceFresh = source.lastSynced > 0L && (nowMillis - source.lastSynced) < staleCutoffMs
        // Channels are requested when nothing is stored yet, as well as when forced.
        val needChannels = syncManager.syncSettings.shouldSync(source.id, RemoteButton.CHANNELS, force || !hasExisting)
        val needVod = syncManager.syncSettings.shouldSync(source.id, RemoteButton.VOD, force)
        val needEpg = syncManager.syncSettings.shouldSync(source.id, RemoteButton.EPG, force)

        // Channel sync runs when forced, empty or stale, provided channels are wanted; otherwise
        // the else branch only tallies stored items.
        if ((force || !hasExisting || !sourceFresh) && needChannels) {
            val existing = syncManager.activeJobs[source.id]
            if (existing != null && existing.isActive && !force) {
                SyncManager.log("SyncManager: ${source.name} channel sync already running — not starting another")
            } else {
                // A forced call cancels the running job before replacing it in activeJobs.
                existing?.cancel()
                val job = syncManager.syncScope.launch {
                    syncManager.runChannelSync(source, percent, totalAdded, needEpg)
                }
                syncManager.trackJob(job)
                syncManager.activeJobs[source.id] = job
                // With nothing stored, wait for this first sync to finish; otherwise it continues
                // in the background.
                if (!hasExisting) {
                    job.join()
                }
            }
            // On this path, VOD syncs only for MAG portal sources that want it.
            if (!isMagJellyfin || !needVod) {
                return
            }
            val vodError = runCatching {
                totalAdded.addAndGet(
                    syncManager.syncVodForSource(
                        source,
                        percent,
                        vodLimit,
                        force = force,
                        syncStart = nowMillis,
                    )
                )
            }.exceptionOrNull()
            // A VOD failure is logged without failing this job, but cancellation still propagates.
            if (vodError != null) {
                if (vodError is CancellationException) {
                    throw vodError
                }
                ErrorLog.report(vodError, "SyncManager: ${source.name} VOD sync failed")
            }
        } else {
            val channels = withContext(Dispatchers.IO) {
                repo.loadSuspend(source.id) { _, _ -> }
            }
            totalAdded.addAndGet(channels)
            val vod = repo.countVodItems(source.id)
            totalAdded.addAndGet(vod)
            // A fresh MAG portal source still refreshes VOD in the background, unforced, and that
            // result is not added to totalAdded.
            if (isMagJellyfin && needVod) {
                val vodJob = syncManager.syncScope.launch {
                    syncManager.syncVodForSource(source, percent, vodLimit, force = false, syncStart = nowMillis)
                }
                syncManager.trackJob(vodJob)
            }
        }
    }
}
