/*
 * Implements SyncServices on top of the Room database and the four source clients. sync first
 * replaces a source's channels, then its titles, and only then stamps lastSynced. syncEpg fills
 * the guide for the channels already stored. fetchCategories, fetchPage, replaceCategory and the
 * existence checks let a caller page titles in one category at a time. Screen reads go straight to
 * the DAOs, and flows built by onVodChange rerun their query after each change to the iptv_vod
 * table. Guide URLs taken from playlists are kept in memory between syncChannels and syncEpg.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import tv.dorrorio.app.data.db.IptvDatabase
import tv.dorrorio.app.data.db.entity.IptvChannelEntity
import tv.dorrorio.app.data.db.entity.IptvEpgEntity
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.model.iptv.MagSeason
import tv.dorrorio.app.data.model.iptv.VodType

/**
 * The sync engine of the four source types. Xtream Codes: live streams, movies and series over the
 * player API, guide from the EPG URL or xmltv.php. M3U: one or more playlists (with the source's
 * User-Agent and Referer), guide from the EPG URL or the playlist's url-tvg. MAG: channels over
 * the portal, VOD page by page through SyncManager. Jellyfin: the movie and series libraries.
 */
class IptvSyncService(
    private val database: IptvDatabase,
    private val sourceRepository: DatabaseProvider,
    private val xtream: XtreamCodesApi,
    private val jellyfin: JellyfinClient,
    override val portalClient: MagClient,
    private val httpClient: OkHttpClient,
) : SyncServices {

    /**
     * Each access asks the database for the DAO again; none of the three getters keeps a reference
     * of its own.
     */
    val channelDao: DaoProvider get() = database.channelDao()
    val epgDao: EpgDao get() = database.epgDao()
    /**
     * Typed as ProbeStatus, yet storeVods casts it to ProfileDao, so the title DAO must implement
     * both interfaces.
     */
    val vodDao: ProbeStatus get() = database.vodDao()

    @Volatile
    override var portalThrottleCount: Int = 0

    /** url-tvg of each M3U source's playlist, for a source saved without an EPG URL. */
    private val playlistGuides = ConcurrentHashMap<Long, String>()

    /** Xtream category lists by "source|kind", filled by fetchCategories for fetchPage. */
    private val xtreamCategoryNames = ConcurrentHashMap<String, Map<String, String>>()

    // ── Sync ─────────────────────────────────────────────────────────────

    override suspend fun syncSource(source: IptvSource): SyncResult = sync(source)

    /**
     * Returns the channel result as soon as that step fails, so titles and lastSynced stay
     * untouched. Xtream and Jellyfin reload their whole title catalogue here. For the other types,
     * vod is just the current stored count.
     */
    override suspend fun sync(source: IptvSource): SyncResult = withContext(Dispatchers.IO) {
        try {
            val channels = syncChannels(source)
            if (!channels.isSuccess) return@withContext channels
            val vod = when (source.type) {
                IptvSourceType.XTREAM_CODES -> storeVods(source.id, xtreamVod(source))
                IptvSourceType.JELLYFIN -> {
                    // Signs in a second time; syncChannels already signed in once for the same
                    // source.
                    val session = jellyfinSession(source)
                        ?: return@withContext SyncResult(false, error = "Jellyfin sign-in failed")
                    storeVods(source.id, jellyfin.loadLibrary(session, source.id, false))
                }
                // M3U titles come with the playlist; MAG titles are paged in by SyncManager.
                else -> vodDao.countDistinct(source.id)
            }
            // Reached only when both steps succeed, so lastSynced records the last successful
            // sync.
            sourceRepository.updateSource(source.copy(lastSynced = System.currentTimeMillis()))
            channels.copy(vod = vod)
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so without this rethrow the catch below would
            // turn a cancelled job into a failed SyncResult.
            throw e
        } catch (e: Exception) {
            android.util.Log.e("IptvSync", "sync of ${source.name} failed", e)
            // Falls back to the exception's class name when it has no message, so the error text
            // is never null.
            SyncResult(false, error = e.message ?: e.javaClass.simpleName)
        }
    }

    /** Loads and stores the source's channels; favourites survive. added/updated count the changes. */
    suspend fun syncChannels(source: IptvSource): SyncResult = withContext(Dispatchers.IO) {
        val channels: List<IptvChannel> = when (source.type) {
            IptvSourceType.XTREAM_CODES -> {
                val account = XtreamSource.authenticate(xtream, source.serverUrl, source.username, source.password)
                    ?: return@withContext SyncResult(false, error = "Authentication failed")
                // Compares the status string exactly; any value other than "Active" stops the sync
                // and is shown in the error.
                if (account.status != "Active") return@withContext SyncResult(false, error = "Account status is '${account.status}'")
                XtreamSource.channels(xtream, source)
            }
            IptvSourceType.M3U -> {
                // Splits the field on whitespace and commas and drops empty pieces. For example,
                // "a.m3u, b.m3u" gives two URLs, and a blank field gives none, which then fails as
                // "Failed to load M3U playlist".
                val urls = source.m3uUrl.trim().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
                val channels = ArrayList<IptvChannel>()
                val vods = ArrayList<IptvVod>()
                var fetched = 0
                for (url in urls) {
                    // An unreachable playlist is skipped; fetched counts only the downloads that
                    // succeeded.
                    val text = download(url, source) ?: continue
                    fetched++
                    val playlist = M3uParser.parse(text, source.id)
                    // putIfAbsent keeps the first url-tvg found, and a later sync does not replace
                    // it until deleteSourceData removes it.
                    if (playlist.guideUrl.isNotEmpty()) playlistGuides.putIfAbsent(source.id, playlist.guideUrl)
                    channels.addAll(playlist.channels)
                    vods.addAll(playlist.vods)
                }
                if (fetched == 0) return@withContext SyncResult(false, error = "Failed to load M3U playlist")
                // A playlist that holds only titles still passes and stores zero channels.
                if (channels.isEmpty() && vods.isEmpty()) return@withContext SyncResult(false, error = "The playlist has no entries")
                // Titles are written before the channels, together with one generated series row
                // per playlist series.
                storeVods(source.id, vods + playlistSeries(vods))
                channels
            }
            IptvSourceType.MAG -> {
                val session = portalClient.obtainSession(source.magPortalUrl, source.magMac)
                    ?: return@withContext SyncResult(false, error = "Failed to connect to MAG portal")
                portalClient.getChannels(session, source.id)
            }
            IptvSourceType.JELLYFIN -> {
                // Checks only that sign-in works; the empty list makes storeChannels remove any
                // channels stored for the source.
                jellyfinSession(source) ?: return@withContext SyncResult(false, error = "Jellyfin sign-in failed")
                emptyList()
            }
        }
        storeChannels(source.id, channels)
    }

    /**
     * Before rows are written, the old state is kept as "streamId|name|groupTitle|streamUrl"
     * fingerprints, which is the same format the updated check builds. Suppose before holds
     * "7|News|UK|u1" and the new row 7 is renamed News2: its id is among the old ids but its
     * fingerprint is not, so it counts as updated. A new id 9 counts as added. Channels that
     * disappeared are not counted at all.
     */
    private suspend fun storeChannels(sourceId: Long, channels: List<IptvChannel>): SyncResult {
        val before = channelDao.getFingerprints(sourceId).toHashSet()
        val beforeIds = before.mapTo(HashSet()) { it.substringBefore('|') }
        val favorites = channelDao.getFavoriteStreamIds(sourceId).toHashSet()
        // When a playlist repeats a streamId, only the first channel with it is kept.
        val rows = channels.distinctBy { it.streamId }
            .map { IptvChannelEntity.fromModel(it.copy(sourceId = sourceId, isFavorite = it.streamId in favorites)) }
        channelDao.deleteBySource(sourceId)
        // The insert is skipped for an empty list; the delete above still clears the source.
        if (rows.isNotEmpty()) channelDao.insertAll(rows)
        val added = rows.count { it.streamId !in beforeIds }
        val updated = rows.count { it.streamId in beforeIds && "${it.streamId}|${it.name}|${it.groupTitle}|${it.streamUrl}" !in before }
        return SyncResult(true, channels = rows.size, added = added, updated = updated)
    }

    /** Replaces all of the source's titles; gives how many it holds now. */
    internal suspend fun storeVods(sourceId: Long, vods: List<IptvVod>): Int {
        // Titles are unique per streamId, group and type, so one title listed in two groups is
        // stored twice. The returned size counts the rows after this de-duplication.
        val rows = vods.distinctBy { Triple(it.streamId, it.groupTitle, it.type) }
            .map { IptvVodEntity.fromModel(it.copy(sourceId = sourceId)) }
        // The rows are handed over in a fresh ArrayList, and the saver is run at once by invoke.
        VodListSaver(vodDao as ProfileDao, sourceId, ArrayList(rows))()
        return rows.size
    }

    private fun xtreamVod(source: IptvSource): List<IptvVod> {
        // Four calls to the server: the category names for movies and for series, then the movie
        // and series lists, with null in the place where fetchPage passes a single category id.
        val movieNames = XtreamSource.categories(xtream, source, "vod")
        val seriesNames = XtreamSource.categories(xtream, source, "series")
        return XtreamSource.movies(xtream, source, null, movieNames) + XtreamSource.series(xtream, source, null, seriesNames)
    }

    /**
     * Signs in afresh on every call; no session is kept between calls.
     */
    private fun jellyfinSession(source: IptvSource): UserSession? =
        jellyfin.login(source.serverUrl, source.username, source.password, false)

    /** The body of a playlist or guide URL, sent with the source's User-Agent and Referer; null on failure. */
    private fun download(url: String, source: IptvSource): String? = try {
        // use closes the response. Any status outside 2xx gives null, just as a thrown exception
        // does.
        httpClient.newCall(request(url, source)).execute().use { response ->
            if (response.isSuccessful) response.body?.string() else null
        }
    } catch (e: Exception) {
        // The URL is logged without its query part.
        android.util.Log.w("IptvSync", "download failed: ${url.substringBefore('?')}: ${e.message}")
        null
    }

    private fun request(url: String, source: IptvSource): Request {
        val builder = Request.Builder().url(url)
        // Each header is sent only when the source sets it; an empty value leaves OkHttp's
        // default.
        if (source.userAgent.isNotEmpty()) builder.header("User-Agent", source.userAgent)
        if (source.referer.isNotEmpty()) builder.header("Referer", source.referer)
        return builder.build()
    }

    override suspend fun syncEpg(source: IptvSource): Int = withContext(Dispatchers.IO) {
        val urls = when (source.type) {
            IptvSourceType.XTREAM_CODES -> listOf(XtreamSource.guideUrl(source))
            // Prefers the source's own EPG URL and otherwise uses the url-tvg remembered from the
            // last playlist download. It is split like the playlist field, so several guides can
            // be listed.
            IptvSourceType.M3U -> source.epgUrl.ifEmpty { playlistGuides[source.id] ?: "" }.trim().split(Regex("[\\s,]+"))
            IptvSourceType.MAG -> listOf(source.epgUrl)
            IptvSourceType.JELLYFIN -> emptyList()
        }.filter { it.isNotEmpty() }
        // With no guide URL the call returns 0 and leaves both new and old guide rows as they are.
        if (urls.isEmpty()) return@withContext 0
        // first() takes the current snapshot of all channels. Both the EPG id and the tvg id of
        // each of this source's channels are offered to the parser.
        val ids = channelDao.observeAll().first()
            .filter { it.sourceId == source.id }
            .flatMap { listOf(it.epgChannelId, it.tvgId) }
            .filter { it.isNotEmpty() }
            .toHashSet()
        if (ids.isEmpty()) return@withContext 0
        val now = System.currentTimeMillis()
        var stored = 0
        for (url in urls) {
            try {
                val programmes = httpClient.newCall(request(url, source)).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) null
                    else XmltvParser.parse(body.byteStream(), ids, now - 12 * 3_600_000L, now + 7 * 86_400_000L)
                } ?: continue
                // Writes the guide in batches of 1000 rows. stored adds up the programmes of every
                // URL that parsed.
                for (chunk in programmes.chunked(1000)) epgDao.insertAll(chunk.map { IptvEpgEntity.fromModel(it) })
                stored += programmes.size
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failing guide URL is logged and the loop moves on to the next one, so one bad
                // URL does not lose the others.
                android.util.Log.w("IptvSync", "guide failed for ${source.name}: ${e.message}")
            }
        }
        // Has no source filter: it drops programmes of every source that ended more than a day
        // (86,400,000 ms) ago. It runs even when every URL failed.
        epgDao.deleteEndedBefore(now - 86_400_000L)
        stored
    }

    override suspend fun deleteSourceData(sourceId: Long) {
        // The guide goes first: it is found through the source's channels.
        epgDao.deleteForSource(sourceId)
        channelDao.deleteBySource(sourceId)
        // Removes every title of the source, using the source id as the key.
        vodDao.deleteById(sourceId)
        // Forgets the remembered url-tvg, so a re-added source with the same id starts without it.
        playlistGuides.remove(sourceId)
    }

    // ── VOD categories and pages ─────────────────────────────────────────

    override suspend fun fetchCategories(source: IptvSource): Map<String, String> = withContext(Dispatchers.IO) {
        // No portal session or no Jellyfin sign-in gives an empty map instead of an error.
        // Playlists have no server categories, so the M3U branch gives none.
        when (source.type) {
            IptvSourceType.MAG -> {
                val session = portalClient.obtainSession(source.magPortalUrl, source.magMac) ?: return@withContext emptyMap()
                portalClient.getVodCategories(session)
            }
            IptvSourceType.XTREAM_CODES -> {
                val movies = XtreamSource.categories(xtream, source, "vod")
                val series = XtreamSource.categories(xtream, source, "series")
                // The last category lists of each kind are kept per source, keyed "id|vod" and
                // "id|series".
                xtreamCategoryNames["${source.id}|vod"] = movies
                xtreamCategoryNames["${source.id}|series"] = series
                // Series categories are told apart by their "series:" prefix.
                movies + series.mapKeys { "series:" + it.key }
            }
            IptvSourceType.JELLYFIN -> {
                val session = jellyfinSession(source) ?: return@withContext emptyMap()
                // Reads the user's library views; an answer without an Items array gives no
                // categories.
                val items = jellyfin.jellyfinGet(session, "/Users/${session.userId}/Views")?.get("Items") as? JsonArray
                    ?: return@withContext emptyMap()
                val out = LinkedHashMap<String, String>()
                for (el in items) {
                    val obj = el as? JsonObject ?: continue
                    val kind = XtreamSource.text(obj, "CollectionType") ?: ""
                    // Keeps movie and TV libraries plus views with no CollectionType, since a
                    // missing value becomes "". Other kinds, such as music, are skipped.
                    if (kind != "movies" && kind != "tvshows" && kind != "") continue
                    val id = XtreamSource.text(obj, "Id") ?: continue
                    // Keyed by the view's Id; a view without a Name shows its Id.
                    out[id] = XtreamSource.text(obj, "Name") ?: id
                }
                out
            }
            IptvSourceType.M3U -> emptyMap()
        }
    }

    override suspend fun fetchPage(source: IptvSource, categoryId: String, categoryName: String, page: Int): VodPage =
        withContext(Dispatchers.IO) {
            when (source.type) {
                IptvSourceType.MAG -> {
                    // The portal loader does the paging. The final flag is true only when the
                    // portal reports at least one title.
                    val result = VodPageLoader2(portalClient, source.magPortalUrl, source.magMac, page, categoryId, source.id, categoryName).invoke()
                    VodPage(result.items, result.total, result.maxPage, result.page, result.total > 0)
                }
                IptvSourceType.XTREAM_CODES -> {
                    // The player API gives a whole category in one answer: page 1 holds it all.
                    if (page > 1) return@withContext VodPage(emptyList(), 0, 1, page, false)
                    val items = if (categoryId.startsWith("series:")) {
                        // Strips the "series:" prefix that fetchCategories added, so the server
                        // gets its own category id. The one-entry name map labels the results with
                        // the requested category.
                        XtreamSource.series(xtream, source, categoryId.removePrefix("series:"), mapOf(categoryId.removePrefix("series:") to categoryName))
                    } else {
                        XtreamSource.movies(xtream, source, categoryId, mapOf(categoryId to categoryName))
                    }.map { it.copy(groupTitle = categoryName) }
                    VodPage(items, items.size, items.size.coerceAtLeast(1), 1, true)
                }
                IptvSourceType.JELLYFIN -> {
                    val session = jellyfinSession(source) ?: return@withContext VodPage(emptyList(), 0, 1, page, false)
                    val (items, total) = jellyfinPage(session, source.id, categoryId, categoryName, page)
                    VodPage(items, total, JELLYFIN_PAGE, page, true)
                }
                IptvSourceType.M3U -> VodPage(emptyList(), 0, 1, page, false)
            }
        }

    private fun jellyfinPage(session: UserSession, sourceId: Long, libraryId: String, libraryName: String, page: Int): Pair<List<IptvVod>, Int> {
        // StartIndex follows from the page number: page 1 starts at 0, and page 3 at 2 × 500 =
        // 1000.
        val start = (page - 1) * JELLYFIN_PAGE
        val root = jellyfin.jellyfinGet(
            session,
            "/Users/${session.userId}/Items?ParentId=$libraryId&Recursive=true&IncludeItemTypes=Movie,Series" +
                "&Fields=Overview,Genres,People,DateCreated,Container&SortBy=DateCreated&SortOrder=Descending" +
                "&StartIndex=$start&Limit=$JELLYFIN_PAGE",
        ) ?: return emptyList<IptvVod>() to 0
        // TotalRecordCount becomes 0 when it is missing or not a number.
        val total = XtreamSource.text(root, "TotalRecordCount")?.toIntOrNull() ?: 0
        val items = (root["Items"] as? JsonArray ?: JsonArray(emptyList())).mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            // Items without an Id are dropped.
            val id = XtreamSource.text(obj, "Id") ?: return@mapNotNull null
            val isSeries = XtreamSource.text(obj, "Type") == "Series"
            val people = obj["People"] as? JsonArray ?: JsonArray(emptyList())
            // Joins the names of the people whose Type matches, for example two actors give "A,
            // B".
            fun names(type: String) = people.mapNotNull { p ->
                (p as? JsonObject)?.takeIf { XtreamSource.text(it, "Type") == type }?.let { XtreamSource.text(it, "Name") }
            }.joinToString(", ")
            val container = XtreamSource.text(obj, "Container") ?: "mkv"
            IptvVod(
                sourceId = sourceId,
                streamId = id,
                name = XtreamSource.text(obj, "Name") ?: id,
                streamUrl = if (isSeries) "" else JellyfinClient.streamUrl(session, id, container),
                coverUrl = JellyfinClient.primaryImageUrl(session, obj),
                groupTitle = libraryName,
                type = if (isSeries) VodType.SERIES else VodType.MOVIE,
                plot = XtreamSource.text(obj, "Overview") ?: "",
                year = XtreamSource.text(obj, "ProductionYear") ?: "",
                genre = (obj["Genres"] as? JsonArray)?.mapNotNull { g -> (g as? kotlinx.serialization.json.JsonPrimitive)?.content }?.joinToString(", ") ?: "",
                director = names("Director"),
                actors = names("Actor"),
                rating = XtreamSource.text(obj, "CommunityRating") ?: "",
                durationSecs = (XtreamSource.text(obj, "RunTimeTicks")?.toLongOrNull() ?: 0L) / 10_000_000L,
                seriesId = if (isSeries) id else "",
                containerExtension = container.substringBefore(',').lowercase(),
                addedAt = runCatching { java.time.Instant.parse(XtreamSource.text(obj, "DateCreated")).toEpochMilli() }.getOrDefault(0L),
            )
        }
        return items to total
    }

    override suspend fun findCategoryStreamIds(streamIds: List<String>, sourceId: Long, categoryName: String): Set<String> {
        // Returns those of the given ids that are already stored under this category of the
        // source.
        val stored = vodDao.getCategoryStreamIds(sourceId, categoryName).toHashSet()
        return streamIds.filterTo(HashSet()) { it in stored }
    }

    override suspend fun findExistingStreamIds(streamIds: List<String>, sourceId: Long): Set<String> {
        val out = HashSet<String>()
        // SQLite takes at most 999 bound values in one statement.
        for (chunk in streamIds.chunked(500)) out.addAll(vodDao.getExistingStreamIds(sourceId, chunk))
        return out
    }

    override suspend fun saveVods(vods: List<IptvVod>) {
        // Writes in batches of 500. Unlike replaceCategory and storeVods, it keeps whatever
        // sourceId each title already carries.
        for (chunk in vods.chunked(500)) vodDao.insertAll(chunk.map { IptvVodEntity.fromModel(it) })
    }

    override suspend fun replaceCategory(sourceId: Long, categoryName: String, vods: List<IptvVod>) {
        // Skips the write when the category already holds exactly these streamIds.
        VodCategoryWriter(this, sourceId, categoryName, vods.map { it.copy(sourceId = sourceId, groupTitle = categoryName) })()
    }

    override fun observeCategoryCounts(sourceId: Long): Flow<Map<String, Int>> =
        database.invalidationTracker.createFlow("iptv_vod").map {
            // Turns the rows into category → count; a category that appears twice keeps its last
            // count.
            vodDao.getCategoryCounts(sourceId).associate { count -> count.category to count.count }
        }

    // ── Browse ───────────────────────────────────────────────────────────

    override fun observeAllChannels(): Flow<List<IptvChannel>> = channelDao.observeAll().map { rows -> rows.map { it.toModel() } }

    override fun observeFavoriteChannels(): Flow<List<IptvChannel>> = channelDao.observeFavorites().map { rows -> rows.map { it.toModel() } }

    override fun observeGroups(): Flow<List<String>> = channelDao.observeGroups()

    /**
     * Both of these guide lookups use the clock at the time of the call.
     */
    override suspend fun getCurrentProgram(channelId: String): IptvProgram? =
        epgDao.getCurrent(channelId, System.currentTimeMillis())?.toModel()

    override suspend fun getNextProgram(channelId: String): IptvProgram? =
        epgDao.getNext(channelId, System.currentTimeMillis())?.toModel()

    override suspend fun getEpgForChannel(channelId: String, from: Long, to: Long): List<IptvProgram> =
        epgDao.getForChannel(channelId, from, to).map { it.toModel() }

    override suspend fun searchChannels(query: String): List<IptvChannel> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        // Matches a case-insensitive substring of the name, across the channels of every source,
        // by filtering the current snapshot in memory.
        return channelDao.observeAll().first().filter { it.name.contains(q, ignoreCase = true) }.map { it.toModel() }
    }

    override suspend fun getVodByCategory(sourceId: Long, categoryName: String, limit: Int): List<IptvVod> =
        vodDao.getByCategory(sourceId, categoryName).take(limit).map { it.toModel() }

    override suspend fun getVodCategoryCount(sourceId: Long, categoryName: String): Int =
        vodDao.countInCategory(sourceId, categoryName)

    override suspend fun getVodByStreamIdsAndSource(streamIds: List<String>, sourceId: Long): List<IptvVod> {
        val out = ArrayList<IptvVod>()
        // Reads in batches of 500 ids for the same bound-value limit as findExistingStreamIds.
        for (chunk in streamIds.chunked(500)) vodDao.getByStreamIds(sourceId, chunk).mapTo(out) { it.toModel() }
        return out
    }

    override fun observeVodCategoryCounts(sourceId: Long): Flow<Map<String, Int>> = observeCategoryCounts(sourceId)

    suspend fun countChannels(sourceId: Long): Int = channelDao.queryById(sourceId)

    suspend fun countVodItems(sourceId: Long): Int = vodDao.countDistinct(sourceId)

    override suspend fun vodCount(sourceId: Long): Int = countVodItems(sourceId)

    /** The source's stored channel count, reported through [progress] as (done, total). */
    suspend fun loadSuspend(sourceId: Long, progress: (Int, Int) -> Unit): Int {
        val count = countChannels(sourceId)
        // Reports a single step in which done equals total, so a progress bar jumps straight to
        // full.
        progress(count, count)
        return count
    }

    /** Drops guide entries that ended over a day ago; gives what the source still holds. */
    suspend fun deleteStaleEntries(sourceId: Long): Int {
        // Like the cleanup in syncEpg, this covers the guide of every source, not only sourceId.
        epgDao.deleteEndedBefore(System.currentTimeMillis() - 86_400_000L)
        return countChannels(sourceId) + countVodItems(sourceId)
    }

    // ── Series ───────────────────────────────────────────────────────────

    /** The seasons of a series of the source. */
    override suspend fun loadSeasons(source: IptvSource, seriesId: String): Result<List<MagSeason>> = runCatching { fetchSeasons(source, seriesId) }

    /** The seasons of [loadSeasons]; throws when the server or its sign-in fails. */
    suspend fun fetchSeasons(source: IptvSource, seriesId: String): List<MagSeason> = withContext(Dispatchers.IO) {
        when (source.type) {
            // The first part of the series info holds the seasons; a null answer becomes an
            // exception, which loadSeasons turns into a failed Result.
            IptvSourceType.XTREAM_CODES -> XtreamSource.seriesInfo(xtream, source, seriesId)?.first
                ?: throw IllegalStateException("series info unavailable")
            IptvSourceType.JELLYFIN -> jellyfin.jellyfinSeasons(jellyfinSession(source) ?: throw IllegalStateException("Jellyfin sign-in failed"), seriesId)
            IptvSourceType.MAG -> {
                val session = portalClient.obtainSession(source.magPortalUrl, source.magMac) ?: throw IllegalStateException("no portal session")
                // A single request for page 1 with up to 500 rows; seasons beyond those rows are
                // not read.
                val body = portalClient.executeGet(session, session.buildUrl("vod", "get_ordered_list", "movie_id=$seriesId&p=1&rows=500&JsHttpRequest=1-xml"))
                val data = (body?.let { portalClient.json.parseToJsonElement(it) as? JsonObject }?.get("js") as? JsonObject)?.get("data") as? JsonArray
                (data ?: JsonArray(emptyList())).mapNotNull { el ->
                    val obj = el as? JsonObject ?: return@mapNotNull null
                    val id = XtreamSource.text(obj, "id") ?: return@mapNotNull null
                    // Keeps only entries flagged as seasons, whether the flag is written "1" or
                    // "true".
                    if (XtreamSource.text(obj, "is_season") != "1" && XtreamSource.text(obj, "is_season") != "true") return@mapNotNull null
                    MagSeason(
                        id,
                        XtreamSource.text(obj, "name") ?: "Season ${XtreamSource.text(obj, "season_number") ?: id}",
                        MagClient.resolveAbsoluteUrl(XtreamSource.text(obj, "screenshot_uri"), session.baseUrl) ?: "",
                        XtreamSource.text(obj, "season_series")?.toIntOrNull() ?: 0,
                    )
                }
            }
            // Playlist episodes are stored titles: their seasons are the season numbers they carry.
            IptvSourceType.M3U -> playlistEpisodes(source.id, seriesId)
                .groupBy { it.season }
                .toSortedMap()
                .map { (season, episodes) ->
                    MagSeason(season.toString(), "Season $season", episodes.firstOrNull { it.coverUrl.isNotEmpty() }?.coverUrl ?: "", episodes.size)
                }
        }
    }

    /** The episodes of one season of a series. */
    override suspend fun loadEpisodes(source: IptvSource, seasonId: String, seriesId: String): Result<List<IptvVod>> =
        runCatching { fetchEpisodes(source, seasonId, seriesId) }

    /** The episodes of [loadEpisodes]; throws when the server or its sign-in fails. */
    suspend fun fetchEpisodes(source: IptvSource, seasonId: String, seriesId: String): List<IptvVod> = withContext(Dispatchers.IO) {
        when (source.type) {
            IptvSourceType.XTREAM_CODES -> (XtreamSource.seriesInfo(xtream, source, seriesId)?.second
                ?: throw IllegalStateException("series info unavailable")).filter { it.season.toString() == seasonId }
            IptvSourceType.JELLYFIN -> {
                val session = jellyfinSession(source) ?: throw IllegalStateException("Jellyfin sign-in failed")
                // Uses the stored series row when there is one. Otherwise a bare placeholder
                // carries the series id.
                val series = vodDao.getByStreamIds(source.id, listOf(seriesId)).firstOrNull()?.toModel()
                    ?: IptvVod(sourceId = source.id, streamId = seriesId, name = "", streamUrl = "", type = VodType.SERIES, seriesId = seriesId)
                jellyfin.jellyfinEpisodes(session, series, seasonId)
            }
            IptvSourceType.MAG -> {
                val session = portalClient.obtainSession(source.magPortalUrl, source.magMac) ?: throw IllegalStateException("no portal session")
                val body = portalClient.executeGet(session, session.buildUrl("vod", "get_ordered_list", "movie_id=$seriesId&season_id=$seasonId&episode_id=0&p=1&rows=500&JsHttpRequest=1-xml"))
                // Numbers the episodes 1, 2, 3 … in the order the portal lists them.
                portalClient.parseEpisodes(body, session.token).mapIndexed { index, ep ->
                    IptvVod(
                        sourceId = source.id, streamId = ep.id, name = ep.name, streamUrl = MagClient.wrapAutoCommand(ep.streamUrl),
                        coverUrl = MagClient.resolveAbsoluteUrl(ep.coverUrl, session.baseUrl) ?: "", type = VodType.SERIES_EPISODE,
                        seriesId = seriesId, season = seasonId.substringAfter(':').toIntOrNull() ?: 0, episode = index + 1, episodeTitle = ep.name,
                    )
                }
            }
            IptvSourceType.M3U -> playlistEpisodes(source.id, seriesId).filter { it.season.toString() == seasonId }
        }
    }

    /** The stored episodes of a playlist series, by season and episode. */
    private suspend fun playlistEpisodes(sourceId: Long, seriesId: String): List<IptvVod> =
        vodDao.vodQuery(0, 6, sourceId, seriesId).filter { it.sourceId == sourceId }.map { it.toModel() }

    /**
     * A playlist lists episodes only: each series (seriesId within a group) gets a title of its own,
     * with the seriesId as streamId, so the series screens can open it.
     */
    private fun playlistSeries(vods: List<IptvVod>): List<IptvVod> =
        vods.filter { it.type == VodType.SERIES_EPISODE && it.seriesId.isNotEmpty() }
            .groupBy { it.seriesId to it.groupTitle }
            .map { (key, episodes) ->
                IptvVod(
                    sourceId = episodes[0].sourceId,
                    streamId = key.first,
                    name = key.first,
                    streamUrl = "",
                    coverUrl = episodes.firstOrNull { it.coverUrl.isNotEmpty() }?.coverUrl ?: "",
                    groupTitle = key.second,
                    type = VodType.SERIES,
                    seriesId = key.first,
                    addedAt = episodes.maxOf { it.addedAt },
                )
            }

    // ── Browse and search reads of the screens ───────────────────────────

    /** [block] now and again after each change of iptv_vod. */
    private fun <T> onVodChange(block: suspend () -> T): Flow<T> =
        database.invalidationTracker.createFlow("iptv_vod").map { block() }

    override suspend fun prepareSource(source: IptvSource) {
        // A portal answers direct calls only with a handshake token; obtainSession opens and keeps
        // the session. A failure shows in the call that needs the session.
        if (source.type == IptvSourceType.MAG) portalClient.obtainSession(source.magPortalUrl, source.magMac)
    }

    override suspend fun titleRows(sourceId: Long): List<VodSummary> = vodDao.getSummaries(sourceId)

    /**
     * Without a source, the flow gives a single empty list and ends.
     */
    override fun observeMovies(source: IptvSource?): Flow<List<IptvVod>> =
        if (source == null) flowOf(emptyList())
        else onVodChange { vodDao.vodQuery(BROWSE_LIMIT, 3, source.id, null).map { it.toModel() } }

    override fun observeSeries(source: IptvSource?): Flow<List<IptvVod>> =
        if (source == null) flowOf(emptyList())
        else onVodChange { vodDao.vodQuery(BROWSE_LIMIT, 4, source.id, null).map { it.toModel() } }

    override fun observeDashboardVod(source: IptvSource?): Flow<List<IptvVod>> =
        if (source == null) flowOf(emptyList())
        else onVodChange { vodDao.vodQuery(300, 5, source.id, null).map { it.toModel() } }

    override fun observeRecentlyAdded(source: IptvSource?): Flow<List<IptvVod>> =
        if (source == null) flowOf(emptyList())
        else vodDao.observeRecent(source.id, 120).map { rows -> rows.map { it.toModel() } }

    /**
     * Adds each row's count to its category's (movies, series) pair. For example, rows (Drama,
     * MOVIE, 5) and (Drama, SERIES, 2) give Drama → (5, 2). A row of any other type still creates
     * its category, with its counts left unchanged.
     */
    override fun observeCategoryTypeCounts(source: IptvSource?): Flow<Map<String, Pair<Int, Int>>> =
        if (source == null) flowOf(emptyMap())
        else onVodChange {
            val out = LinkedHashMap<String, Pair<Int, Int>>()
            for (row in vodDao.getCategoryTypeCounts(source.id)) {
                val (movies, series) = out[row.category] ?: (0 to 0)
                // Episodes are counted through their series (a playlist's series get rows of their own).
                out[row.category] = when (row.type) {
                    VodType.MOVIE.name -> (movies + row.count) to series
                    VodType.SERIES.name -> movies to (series + row.count)
                    else -> movies to series
                }
            }
            out
        }

    override fun observeVodCategories(source: IptvSource?): Flow<Map<String, String>> = when {
        source == null -> flowOf(emptyMap())
        // Portal categories have ids of their own: IptvViewModel loads them from the portal and its
        // disk cache, so the stored titles say nothing here.
        source.type == IptvSourceType.MAG -> emptyFlow()
        // Other sources are browsed by the stored group titles, each its own id.
        else -> onVodChange {
            // Blank group names are dropped, and the rest are sorted and mapped to themselves.
            vodDao.getCategoryCounts(source.id).map { it.category }.filter { it.isNotBlank() }.sorted().associateWith { it }
        }
    }

    override val seriesCategories: Flow<List<String>>
        get() = onVodChange { vodDao.getSeriesCategories() }

    override fun getEpisodes(seriesId: String): Flow<List<IptvVod>> =
        onVodChange { vodDao.vodQuery(0, 6, 0L, seriesId).map { it.toModel() } }

    override suspend fun loadVodPage(sourceId: Long, categoryName: String?, offset: Int): List<IptvVod> =
        VodLoaderCoroutine(this, sourceId, categoryName, offset)

    override suspend fun loadVodFiles(source: IptvSource, vod: IptvVod): List<MagEpisode> {
        // A title with no stream URL, such as a series row, has no file and gives an empty list.
        if (source.type != IptvSourceType.MAG) {
            // Xtream, Jellyfin and playlist titles are one file each: the title's own stream.
            return if (vod.streamUrl.isEmpty()) emptyList() else listOf(MagEpisode(vod.streamId, vod.name, vod.streamUrl, vod.coverUrl))
        }
        // The portal session is opened before the file list is asked for, and the request then
        // runs on the IO dispatcher.
        prepareSource(source)
        return withContext(Dispatchers.IO) { fetchVodFiles(portalClient, source.magPortalUrl, source.magMac, vod.streamId) }
    }

    override suspend fun searchAll(query: String): List<IptvVod> {
        // A blank query returns nothing. Otherwise at most SEARCH_LIMIT titles are returned,
        // across every source.
        if (query.isBlank()) return emptyList()
        return vodDao.vodQuery(SEARCH_LIMIT, 1, 0L, query).map { it.toModel() }
    }

    override suspend fun searchVodInSource(sourceId: Long, query: String, limit: Int): List<IptvVod> {
        if (query.isBlank()) return emptyList()
        return VodListLoader(this, sourceId, query, limit).load()
    }

    override suspend fun searchPrograms(query: String): List<IptvProgram> {
        if (query.isBlank()) return emptyList()
        // The search is done relative to the current time and returns at most SEARCH_LIMIT
        // programmes.
        return epgDao.searchByTitle(query, System.currentTimeMillis(), SEARCH_LIMIT).map { it.toModel() }
    }

    override suspend fun vodsInGroup(sourceId: Long, group: String, series: Boolean, excludeStreamId: String): List<IptvVod> =
        vodDao.getByCategory(sourceId, group)
            .filter { (it.type == VodType.SERIES.name) == series && it.type != VodType.SERIES_EPISODE.name && it.streamId != excludeStreamId }
            .distinctBy { it.streamId }
            .take(48)
            .map { it.toModel() }

    override suspend fun setFavorite(channelId: Long, favorite: Boolean) = channelDao.setFavorite(channelId, favorite)

    override suspend fun hasCachedVodCategories(sourceId: Long): Boolean = pollReadiness(sourceId)

    override suspend fun loadCachedVodCategoryIds(sourceId: Long): List<String> =
        vodDao.getCategoryCounts(sourceId).map { it.category }

    /**
     * Removes every stored title of the source, not just its category list.
     */
    override suspend fun clearVodCategories(sourceId: Long) = vodDao.deleteById(sourceId)

    override fun observeCategoryStats(sourceId: Long): Flow<Map<String, List<IptvVod>>> =
        onVodChange { vodDao.vodQuery(0, 8, sourceId, null).map { it.toModel() }.groupBy { it.groupTitle } }

    override fun observeCategoryGroups(sourceId: Long): Flow<Map<String, List<IptvVod>>> = observeCategoryStats(sourceId)

    /**
     * These limits are shared by the browse lists, the searches and the Jellyfin paging.
     */
    companion object {
        /** Rows of the whole-source movie and series lists. */
        const val BROWSE_LIMIT = 2000

        /** Rows a search gives at most. */
        const val SEARCH_LIMIT = 500

        /** Rows asked of Jellyfin per page. */
        const val JELLYFIN_PAGE = 500
    }
}
