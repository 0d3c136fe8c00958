/*
 * Keeps the stored catalogue of every enabled source in step with its server, one background pass
 * at a time. startSync or forceRefresh launches syncAll, which runs a SourceSyncJob and, for
 * non-MAG sources, syncVodForSource for each source in parallel, then joins the jobs in activeJobs
 * before publishing Done. For each category, syncCategory compares the saved total and first-page
 * hash in SharedPreferences and then skips it, walks only the new pages, or re-pages it fully
 * through syncCategoryFull. Stale categories go to a retry queue that a single heal loop drains.
 * newStreamIds, changeCount, the queue and the job maps are concurrent collections because many IO
 * coroutines touch them at once.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.ceil

class SyncManager(  private val sessionProvider: DatabaseProvider,   internal val vodRepository: SyncServices,   context: Context,   internal val syncSettings: SyncSectionStore ) {

    companion object {
        private const val PREF_NAME = "vod_sync_state"
        /**
         * Twelve hours: a category whose first page failed or came back empty is not loaded as
         * fresh again until this long after its "empty|sourceId|name" stamp.
         */
        private const val EMPTY_RETRY_TTL_MS    = 12 * 60 * 60 * 1000L
        /**
         * Permits shared by every syncCategoryFull call across all sources, so at most three full
         * re-pages run at once.
         */
        private const val SOURCE_CONCURRENCY  = 3

        fun log(message: String) {
            Log.i("MediaSync", message)
        }
    }

    /**
     * A SupervisorJob lets one failing source or category coroutine end without cancelling its
     * siblings.
     */
    internal val syncScope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + Dispatchers.IO
    )
    private var syncJob: Job? = null
    @Volatile internal var currentCategory: String? = null

    internal val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    /**
     * syncAll joins every job in this map before reporting Done, and shutdown cancels and clears
     * it.
     */
    internal val activeJobs = java.util.concurrent.ConcurrentHashMap<Long, Job>()
    private val concurrencyLimiter = kotlinx.coroutines.sync.Semaphore(SOURCE_CONCURRENCY)
    private val activeSyncCount = java.util.concurrent.atomic.AtomicInteger(0)
    private val _isRunning = kotlinx.coroutines.flow.MutableStateFlow(false)

    val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()
    private val _categoriesSeeded = kotlinx.coroutines.flow.MutableStateFlow<SeededCategories?>(null)
    val categoriesSeeded = _categoriesSeeded.asStateFlow()
    /**
     * Stream ids that were not stored for their source before this pass. syncAll clears it, and
     * its size is the "new" figure in RefreshResult.
     */
    internal val newStreamIds         = java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap<String, Boolean>())
    /**
     * Raised once for each category that gained items during the pass.
     */
    internal val changeCount          = java.util.concurrent.atomic.AtomicInteger(0)
    /**
     * Holds "total,hash,savedAt,version" under "sourceId|categoryName" and empty-page stamps under
     * "empty|sourceId|categoryName".
     */
    internal val syncPrefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Zero means no pass has finished yet, which turns off the 30 s debounce in startSync.
     */
    @Volatile private var lastSyncAt: Long = 0L
    /**
     * Read and written only under the retryQueue lock, so no more than one heal loop drains the
     * queue.
     */
    @Volatile private var healStarted: Boolean = false

    /**
     * Each entry is (categoryId, categoryName, page1Hash).
     */
    internal val retryQueue = java.util.concurrent.ConcurrentLinkedQueue<Triple<String, String, Int>>()
    /**
     * Identity keys match only the exact Triple that was queued, so two equal entries queued for
     * different sources each keep their own source.
     */
    private val retrySources = java.util.Collections.synchronizedMap(java.util.IdentityHashMap<Triple<String, String, Int>, IptvSource>())
    /**
     * One heal job per source id, so syncVodForSource can skip a second heal pass while one is
     * active.
     */
    private val healJobs = java.util.concurrent.ConcurrentHashMap<Long, Job>()

    suspend fun syncAll(force: Boolean) {
        newStreamIds.clear()
        changeCount.set(0)
        val sources = sessionProvider.observeSources().first().filter { it.isEnabled }
        // With no enabled sources the pass still counts as finished with zero items, so the
        // debounce applies.
        if (sources.isEmpty()) {
            lastSyncAt = System.currentTimeMillis()
            _syncState.value = SyncState.Done(0)
            return
        }
        val totalSynced = AtomicInteger(0)
        // Integer share of the 0–100 progress range: with 3 sources each gets 33, so the spans
        // start at 0, 33 and 66.
        val share = 100 / sources.size
        val syncStart = System.currentTimeMillis()
        sources.mapIndexed { index, source ->
            syncScope.async {
                // Channels (and a portal's titles) as the source's age asks, then the other sources' titles.
                SourceSyncJob(index, ArrayList(sources), source, syncStart, this@SyncManager, force, totalSynced, share).run()
                // syncVodForSource returns the stored category counts plus the items that were
                // fully paged, and these add up into the Done total.
                if (source.type != IptvSourceType.MAG) totalSynced.addAndGet(syncVodForSource(source, index * share, share, force, syncStart))
            }
        }.awaitAll()
        // Channel refreshes left running in the background say Syncing: the pass is done after them.
        activeJobs.values.toList().forEach { it.join() }
        lastSyncAt = System.currentTimeMillis()
        _syncState.value = SyncState.Done(totalSynced.get())
        log("SyncManager: complete \u2014 ${totalSynced.get()} items, +${newStreamIds.size} new in ${changeCount.get()} categories")
    }


    // ── Sync tracking -------------------------------------------------------

    fun startSync(force: Boolean) {
        // syncJob is the most recently launched pass, and only one pass runs at a time.
        if (syncJob?.isActive == true) {
            log("SyncManager: startSync skipped (already running)")
            return
        }
        val elapsed = System.currentTimeMillis() - lastSyncAt
        // Example: a pass that finished 12 s ago blocks an unforced start, but force or lastSyncAt
        // = 0 lets it run.
        if (!force && lastSyncAt > 0L && elapsed < 30_000L) {
            log("SyncManager: startSync skipped (completed ${elapsed / 1000}s ago)")
            return
        }
        val t = System.currentTimeMillis()
        log("SyncManager: \u25b6 startSync")
        val job = syncScope.launch {
            syncAll(false)
            log("SyncManager: sync pass finished in ${System.currentTimeMillis() - t}ms")
        }
        // Tracked before it is stored, so isRunning turns true as the pass begins.
        trackJob(job)
        syncJob = job
    }

    /**
     * Errors count as an empty map. On an empty result the portal session is reset once and the
     * request repeated, and a second empty result makes syncVodForSource return 0.
     */
    private suspend fun fetchCategories(source: IptvSource): Map<String, String> {
        val categories = runCatching { vodRepository.fetchCategories(source) }.getOrDefault(emptyMap())
        if (categories.isNotEmpty()) return categories
        log("SyncManager: WARN empty category list \u2014 re-handshaking and retrying")
        runCatching { vodRepository.portalClient.resetSession() }
        return runCatching { vodRepository.fetchCategories(source) }.getOrDefault(emptyMap())
    }

    /**
     * The throttle wraps the whole retry sequence. Callers treat a null page as a failed page.
     */
    internal suspend fun fetchPage(
        source: IptvSource, categoryId: String, categoryName: String,
        page: Int, throttle: PortalThrottle
    ): VodPage? = throttle.execute {
        fetchPageWithRetry(source, categoryId, categoryName, page)
    }

    /**
     * Makes up to three calls. An empty page from a category whose total is above zero gets one
     * more try after 300 ms. A non-cancellation exception from either of the first two calls leads
     * to a final call after 300 ms, and that call's exception reaches the caller.
     */
    internal suspend fun fetchPageWithRetry(
        source: IptvSource, categoryId: String, categoryName: String,
        page: Int
    ): VodPage {
        try {
            val result = vodRepository.fetchPage(source, categoryId, categoryName, page)
            if (result.items.isNotEmpty() || result.total <= 0) return result
            // a non-empty category answered with an empty page: try once more
            delay(300L)
            return vodRepository.fetchPage(source, categoryId, categoryName, page)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
        delay(300L)
        return vodRepository.fetchPage(source, categoryId, categoryName, page)
    }

    internal suspend fun syncCategory(
        source: IptvSource, categoryId: String, categoryName: String,
        throttle: PortalThrottle
    ) {
        // A failed page, a total of zero or less, or an empty page 1 leaves the saved state
        // untouched.
        val first = fetchPage(source, categoryId, categoryName, 1, throttle) ?: return
        val total = first.total
        if (total <= 0) return
        if (first.items.isEmpty()) return
        // Hashes the comma-joined stream ids of page 1, so any addition, removal or reordering
        // there changes it.
        val page1Hash = first.items.joinToString(",") { it.streamId }.hashCode()

        // ── Incremental: skip category entirely if total and page 1 are unchanged ──
        val syncKey = "${source.id}|$categoryName"
        // Fewer than three parts or any unparsable number gives null, and a missing fourth part
        // counts as version 1.
        val savedState = syncPrefs.getString(syncKey, null)?.split(",")?.takeIf { it.size >= 3 }?.let { parts ->
            val savedTotal = parts[0].toIntOrNull() ?: return@let null
            val savedHash = parts[1].toIntOrNull() ?: return@let null
            val savedAt = parts[2].toLongOrNull() ?: return@let null
            val version = parts.getOrNull(3)?.toIntOrNull() ?: 1
            CategorySyncState(savedTotal, savedHash, savedAt, version)
        }
        val now = System.currentTimeMillis()
        // Missing or version-1 state forces a full re-page, which writes version 2.
        if (savedState == null || savedState.version < 2) {
            syncCategoryFull(source, categoryId, categoryName, first, throttle)
            return
        }
        // 604,800,000 ms is seven days. Example: saved two days ago with total 120 and the same
        // hash means nothing is fetched beyond page 1.
        if (now - savedState.savedAt < 604_800_000L) {
            if (savedState.total == total && savedState.page1Hash == page1Hash) return
            if (syncNewItems(source, categoryId, categoryName, first, throttle)) {
                // Keeps the original savedAt, so incremental updates never extend the week that
                // runs until the next full re-page.
                saveCategoryState(source.id, categoryName, first.total, page1Hash, savedState.savedAt)
                return
            }
            log("SyncManager: $categoryName \u2014 incremental not possible, full re-page")
            syncCategoryFull(source, categoryId, categoryName, first, throttle)
            return
        }

        // saved state is older than a week: take the new items now and queue a full re-page
        syncNewItems(source, categoryId, categoryName, first, throttle)
        // Queued for the heal loop, which re-pages each entry with the source it was queued for.
        // That loop only reads the id and name from the entry.
        val entry = Triple(categoryId, categoryName, page1Hash)
        // The source is mapped before the entry is queued, so the heal loop finds it when it
        // polls.
        retrySources[entry] = source
        retryQueue.add(entry)
        // Returns at once if a loop is already draining the queue, and that loop picks up this
        // entry.
        startHealLoop(source)
    }

    /**
     * Returns true once the new items, possibly none, are saved, and false when the caller must
     * re-page the whole category. It walks pages until one holds only stored ids.
     */
    private suspend fun syncNewItems(source: IptvSource, categoryId: String, categoryName: String, result: VodPage, throttle: PortalThrottle): Boolean {
        val perPage = result.perPage.coerceAtLeast(1)
        val pages = ceil(result.total.toDouble() / perPage).toInt()
        if (pages > 1) {
            // walking pages only works on a listing sorted newest first
            if (result.items.size < 2) return false
            // Example: addedAt 50, 40, 40, 10 passes every check, while 30, 30 fails the
            // first-newer-than-last check.
            if (result.items.any { it.addedAt <= 0L }) return false
            val sorted = result.items.zipWithNext().all { (a, b) -> a.addedAt >= b.addedAt }
            if (!sorted) return false
            if (result.items.first().addedAt <= result.items.last().addedAt) return false
        }

        val newOnes = ArrayList<IptvVod>()
        var batch: List<VodPage?> = listOf(result)
        var walked = 1
        var stop = false
        while (true) {
            for (pageResult in batch) {
                if (pageResult == null) return false
                if (pageResult.items.isEmpty()) {
                    // An empty page before the last expected one means the listing is shorter than
                    // reported. An empty page at or past the end just ends the walk.
                    if (pageResult.page < pages) return false
                    stop = true
                    break
                }
                val known = vodRepository.findCategoryStreamIds(pageResult.items.map { it.streamId }, source.id, categoryName)
                val fresh = pageResult.items.filter { it.streamId !in known }
                newOnes.addAll(fresh)
                // a page without new items means the rest is already stored
                if (fresh.isEmpty()) {
                    stop = true
                    break
                }
            }
            if (stop || walked >= pages) break
            // Thirty pages without reaching stored items returns false and leaves the work to a
            // full re-page.
            if (walked >= 30) return false
            val from = walked + 1
            // Pages are fetched three at a time: with 10 pages and page 1 walked, the batches are
            // 2–4, 5–7 and 8–10.
            val upTo = minOf(walked + 3, pages)
            batch = coroutineScope {
                (from..upTo).map { page ->
                    async { fetchPage(source, categoryId, categoryName, page, throttle) }
                }.awaitAll()
            }
            walked = upTo
        }

        if (newOnes.isEmpty()) return true
        val unique = newOnes.distinctBy { it.streamId }
        // Only ids unknown to the whole source count as new, not ids that are only new to this
        // category.
        val existing = vodRepository.findExistingStreamIds(unique.map { it.streamId }, source.id)
        for (vod in unique) {
            if (vod.streamId !in existing) newStreamIds.add(vod.streamId)
        }
        vodRepository.saveVods(unique)
        changeCount.incrementAndGet()
        log("SyncManager: \u21bb $categoryName +${newOnes.size} new (walked $walked page(s))")
        return true
    }

    /**
     * Holds one limiter permit for the whole fetch and write and returns the number of distinct
     * items. An unknown total pages only page 1.
     */
    internal suspend fun syncCategoryFull(
        source: IptvSource, categoryId: String, categoryName: String,
        firstPage: VodPage?, throttle: PortalThrottle
    ): Int = concurrencyLimiter.withPermit {
        val page1 = firstPage ?: fetchPage(source, categoryId, categoryName, 1, throttle) ?: return@withPermit 0
        if (page1.items.isEmpty()) return@withPermit 0
        val perPage = page1.perPage.coerceAtLeast(1)
        // Example: total 95 with 20 per page gives 5 pages, and pages 2 to 5 are fetched in
        // parallel.
        val pages = if (page1.totalKnown && page1.total > 0) ceil(page1.total.toDouble() / perPage).toInt() else 1
        val rest: List<VodPage?> = if (pages < 2) {
            emptyList()
        } else {
            coroutineScope {
                (2..pages).map { page ->
                    async { fetchPage(source, categoryId, categoryName, page, throttle) }
                }.awaitAll()
            }
        }

        // Keyed by stream id, so a title repeated on later pages keeps its first position but
        // takes the later copy.
        val byId = LinkedHashMap<String, IptvVod>()
        page1.items.forEach { byId[it.streamId] = it }
        rest.forEach { pageResult -> pageResult?.items?.forEach { byId[it.streamId] = it } }
        val items = byId.values.toList()

        // incomplete when a page failed, or came back after one that was empty
        var complete = true
        var sawGap = false
        // Example: [A, empty, B] is incomplete because B follows a gap, while [A, empty, empty] is
        // complete.
        for (pageResult in rest) {
            if (pageResult == null) {
                complete = false
                break
            }
            if (pageResult.items.isEmpty()) {
                sawGap = true
                continue
            }
            if (sawGap) {
                complete = false
                break
            }
        }
        // Counts failed and empty pages, and is used only in the warning.
        val failedPages = rest.count { it == null || it.items.isEmpty() }

        val ids = items.map { it.streamId }
        val existing = vodRepository.findExistingStreamIds(ids, source.id)
        val newIds = ids.filter { it !in existing }
        if (complete) {
            // Only a complete listing replaces the category. An incomplete one is merged with
            // saveVods and saves no state, so the next syncCategory re-pages it.
            vodRepository.replaceCategory(source.id, categoryName, items)
            // the saved time is set back by 0-6 days, depending on the category name
            val daysBack = abs(categoryName.hashCode()) % 7
            val minutes = 60L
            // Example: a name giving 3 saves now minus 259,200,000 ms, so the seven-day window in
            // syncCategory closes after four days.
            saveCategoryState(
                source.id, categoryName, page1.total,
                page1.items.joinToString(",") { it.streamId }.hashCode(),
                System.currentTimeMillis() - daysBack * 24L * minutes * minutes * 1000
            )
        } else {
            vodRepository.saveVods(items)
            log("SyncManager: WARN $categoryName incomplete ($failedPages pages failed) \u2014 will retry")
        }
        if (newIds.isNotEmpty()) {
            newStreamIds.addAll(newIds)
            changeCount.incrementAndGet()
        }
        log("SyncManager: \u2713 $categoryName = ${items.size} items (${newIds.size} new, $pages pages)")
        items.size
    }

    /**
     * Each heal loop, heal pass and fresh-category batch creates its own throttle.
     */
    internal fun newThrottle(): PortalThrottle = PortalThrottle(15, vodRepository::portalThrottleCount)

    /**
     * The check and the flag are set under the same lock the loop uses to clear the flag when poll
     * finds nothing. An entry queued after that lets the next call start a new loop.
     */
    private fun startHealLoop(source: IptvSource) {
        synchronized(retryQueue) {
            if (healStarted || retryQueue.isEmpty()) return
            healStarted = true
        }
        syncScope.launch {
            val throttle = newThrottle()
            while (true) {
                val entry = synchronized(retryQueue) {
                    retryQueue.poll().also { if (it == null) healStarted = false }
                } ?: break
                val (categoryId, categoryName, _) = entry
                // Falls back to the source the loop was started with when no mapping is found.
                val owner = retrySources.remove(entry) ?: source
                syncCategoryFull(owner, categoryId, categoryName, null, throttle)
            }
        }
    }

    private fun saveCategoryState(sourceId: Long, categoryName: String, totalItems: Int, page1Hash: Int, savedAt: Long) {
        syncPrefs.edit()
            .putString("$sourceId|$categoryName", "$totalItems,$page1Hash,$savedAt,2")
            .apply()
    }

    /**
     * Returns the stored category counts plus the items from fully paging fresh categories.
     * Categories updated by the heal pass add nothing to it.
     */
    internal suspend fun syncVodForSource(source: IptvSource, progressBase: Int, progressSpan: Int, force: Boolean, syncStart: Long): Int {
        val startedAt = System.currentTimeMillis()
        val categories = fetchCategories(source)
        // The "*" entry is left out of the work but stays in the published categories map.
        val realCategories = categories.entries.filter { it.key != "*" }
        if (realCategories.isEmpty()) return 0
        _categoriesSeeded.value = SeededCategories(source.id, categories)
        // Started when entries are waiting and no loop runs. The loop ends as soon as retryQueue
        // is empty and starts again when a category is queued.
        startHealLoop(source)
        log("SyncManager: ${source.name} has ${realCategories.size} categories")

        val counts: Map<String, Int> = runCatching {
            vodRepository.observeCategoryCounts(source.id).first()
        }.getOrDefault(emptyMap())
        val synced = AtomicInteger(counts.values.sum())

        val heal: Job?
        val runningHeal = healJobs[source.id]
        // An unforced call skips while this source's heal job is active. A forced one starts
        // another and replaces the map entry.
        if (!force && runningHeal != null && runningHeal.isActive) {
            log("SyncManager: heal pass already running \u2014 skipping duplicate")
            heal = null
        } else {
            // Stored counts are keyed by category name, so this keeps categories that already hold
            // items.
            val stored = realCategories.filter { counts.keys.contains(it.value) }
            if (stored.isNotEmpty()) {
                val job = syncScope.launch {
                    val throttle = newThrottle()
                    for ((categoryId, categoryName) in stored) {
                        syncCategory(source, categoryId, categoryName, throttle)
                    }
                }
                trackJob(job)
                healJobs[source.id] = job
                heal = job
            } else {
                heal = null
            }
        }

        val now = System.currentTimeMillis()
        // Fresh means nothing is stored and no empty stamp exists from the last twelve hours.
        val fresh = realCategories.filter {
            !counts.keys.contains(it.value) &&
                now - syncPrefs.getLong("empty|${source.id}|${it.value}", 0L) > EMPTY_RETRY_TTL_MS
        }
        if (fresh.isNotEmpty()) {
            log("SyncManager: ${source.name} loading ${fresh.size} new categories")
            val throttle = newThrottle()
            val seedStart = System.currentTimeMillis()
            // Page 1 of every fresh category is saved first, in parallel, so titles appear before
            // the full re-pages. A failed or empty page gets an empty stamp instead.
            coroutineScope {
                fresh.forEach { (categoryId, categoryName) ->
                    launch {
                        val first = fetchPage(source, categoryId, categoryName, 1, throttle)
                        if (first == null || first.items.isEmpty()) {
                            syncPrefs.edit()
                                .putLong("empty|${source.id}|$categoryName", System.currentTimeMillis())
                                .apply()
                        } else {
                            vodRepository.saveVods(first.items)
                        }
                    }
                }
            }
            log("SyncManager: ${source.name} seeded ${fresh.size} categories in ${System.currentTimeMillis() - seedStart}ms")

            val finished = AtomicInteger(0)
            val pending = ArrayDeque(fresh)
            // Every fresh category gets a full re-page, limited by the shared semaphore. Example:
            // base 33, span 33, 4 fresh, 2 finished gives progress 33 + 66/4 = 49.
            coroutineScope {
                while (pending.isNotEmpty()) {
                    val (categoryId, categoryName) = pending.removeFirst()
                    launch {
                        synced.addAndGet(syncCategoryFull(source, categoryId, categoryName, null, throttle))
                        val done = finished.incrementAndGet()
                        _syncState.value = SyncState.Syncing(progressBase + progressSpan * done / fresh.size)
                    }
                }
            }
        }

        // Only forced runs wait for this source's heal pass to finish.
        if (force && heal != null) heal.join()
        log("SyncManager: ${source.name} VOD pass done in ${(System.currentTimeMillis() - startedAt) / 1000.0}s")
        return synced.get()
    }

    /**
     * Resets the portal session, clears the debounce, cancels the heal jobs and the current pass,
     * then runs a forced pass and waits for it so the counts it returns belong to that pass.
     */
    suspend fun forceRefresh(): RefreshResult {
        log("SyncManager: \u27f3 forceRefresh \u2014 new session + resync")
        runCatching { vodRepository.portalClient.resetSession() }
        lastSyncAt = 0L
        healJobs.values.forEach { it.cancelAndJoin() }
        syncJob?.cancelAndJoin()
        val job = syncScope.launch { syncAll(true) }
        trackJob(job)
        syncJob = job
        job.join()
        return RefreshResult(newStreamIds.size, changeCount.get())
    }

    /**
     * Heal jobs and the pass are awaited, while the remaining tracked jobs are only cancelled.
     */
    suspend fun shutdown() {
        healJobs.values.forEach { it.cancelAndJoin() }
        syncJob?.cancelAndJoin()
        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
    }

    /**
     * The completion handler also runs on cancellation or failure, so isRunning falls back to
     * false once every tracked job has ended.
     */
    internal fun trackJob(job: Job) {
        _isRunning.value = activeSyncCount.incrementAndGet() > 0
        job.invokeOnCompletion {
            _isRunning.value = activeSyncCount.decrementAndGet() > 0
        }
    }

}
