package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.EpisodeContext
import app.core.IptvRepositoryImpl
import app.core.ParentalControl
import app.core.ProgramSearchBlock
import app.core.SyncServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import tv.dorrorio.app.data.cache.VodDetailCache
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode
import app.core.Fh

class IptvViewModel : ViewModel() {

    private lateinit var iptvRepository: SyncServices
    private lateinit var vodDetailCache: VodDetailCache
    private lateinit var parental: ParentalControl
    private lateinit var sources: StateFlow<List<IptvSource>>
    private lateinit var allChannels: StateFlow<List<IptvChannel>>

    private lateinit var _vodCategories: MutableStateFlow<Map<String, String>>
    private lateinit var _pendingSeriesDetail: MutableStateFlow<IptvVod?>
    private lateinit var _pendingMovieDetail: MutableStateFlow<IptvVod?>
    private lateinit var _pendingTabSwitch: MutableStateFlow<Int?>

    private var channelSearchJob: Job? = null
    private lateinit var _searchResults: MutableStateFlow<List<IptvChannel>>

    private lateinit var _activeMagSource: StateFlow<IptvSource?>

    class VodIndex(val sourceId: Long, val count: Int, val byNorm: Map<String, List<IndexRow>>)

    /** Builds the VOD index of the active MAG source in the background. */
    fun prewarmIndex() {
        val mag = _activeMagSource.value ?: return
        // Failures are ignored. The job ends when the ViewModel is cleared.
        viewModelScope.launch { runCatching { ensureIndex(mag.id) } }
    }

    /** Raw VOD category titles, without blank ones. */
    fun rawVodCategoryNames(): List<String> = Fh.e0(_vodCategories.value.values.filterNot { it.isBlank() })

    fun requestTabSwitch(tabIndex: Int) {
        _pendingTabSwitch.value = tabIndex
    }

    fun requestOpenSeriesDetail(vod: IptvVod) {
        _pendingSeriesDetail.value = vod
    }

    fun requestOpenMovieDetail(vod: IptvVod) {
        _pendingMovieDetail.value = vod
    }

    /** Persist context for an episode, so resumeQueueFor can rebuild its queue. */
    fun rememberEpisodeContext(
        episodeId: String,
        sourceId: Long,
        seriesId: String,
        seasonId: String,
        episodeName: String,
    ) {
        getSeriesContext().run {
            synchronized(this) {
                // Both `run` and `synchronized` are inline, so this `return` leaves the whole
                // function and nothing is stored for blank ids.
                if (episodeId.isBlank() || seriesId.isBlank() || seasonId.isBlank()) return
                // An id already in the index is removed and re-added at the end, so saving it
                // again makes it the newest entry and it is not evicted early.
                val index = prefs.getString("__index__", "").orEmpty()
                    .split('\n').filter { it.isNotEmpty() && it != episodeId }.toMutableList()
                index.add(episodeId)
                val editor = prefs.edit()
                // Keep at most 300 stored contexts, dropping the oldest first.
                while (index.size > 300) editor.remove("ep:" + index.removeAt(0))
                editor.putString(
                    "ep:" + episodeId,
                    listOf(sourceId, seriesId, seasonId, episodeName).joinToString(separator.toString()),
                )
                // The index and the dropped or added entries go through one editor, so they are
                // applied together.
                editor.putString("__index__", index.joinToString("\n")).apply()
            }
        }
    }

    /** Episode name and the episodes that follow [episodeId] in its season (at most 120). */
    suspend fun resumeQueueFor(episodeId: String): Pair<String, List<MagEpisode>>? {
        // The value holds sourceId, seriesId, seasonId and episodeName. Fewer than four parts or a
        // non-numeric source id yields null.
        val ctx = getSeriesContext().run { prefs.getString("ep:" + episodeId, null)?.split(separator) }
            ?.takeIf { it.size >= 4 } ?: return null
        val c = EpisodeContext(ctx[0].toLongOrNull() ?: return null, ctx[1], ctx[2], ctx[3])
        val mag = sources.value.firstOrNull { it.id == c.sourceId } ?: return null
        val episodes = (if (mag.type == IptvSourceType.MAG) {
            vodDetailCache.episodeKey(mag.id, c.seasonId).let { key ->
                vodDetailCache.seasonCache[key] ?: vodDetailCache.readEpisodes(key)
                    ?.also { vodDetailCache.seasonCache[key] = it }
            }
        } else {
            null
        }) ?: runCatching {
            withTimeout(15_000L) { iptvRepository.loadSeasonEpisodes(mag, c.seasonId, c.seriesId) }
        }.getOrNull()
        ?: return Pair(c.episodeName, emptyList())
        val i = episodes.indexOfFirst { it.id == episodeId }
        // Example: if the episode is at index 2 of 10, the queue holds indices 3 to 9. An unknown
        // id gives an empty queue.
        return Pair(c.episodeName, if (i >= 0) episodes.drop(i + 1).take(120) else emptyList())
    }

    fun searchChannels(query: String) {
        // Cancel the previous search so a slower, older query cannot overwrite newer results.
        channelSearchJob?.cancel(null)
        channelSearchJob = viewModelScope.launch {
            _searchResults.value = runCatching { iptvRepository.searchChannels(query) }.getOrElse { emptyList() }
        }
    }

    suspend fun searchChannelsNow(query: String): List<IptvChannel> =
        runCatching { iptvRepository.searchChannels(query) }.getOrElse { emptyList() }
            .filterNot { parental.isBlocked(it.groupTitle) }

    /** Search programme titles and pair each match with its channel. */
    suspend fun searchPrograms(query: String): List<Pair<IptvProgram, IptvChannel>> {
        val programs = runCatching {
            withContext(Dispatchers.IO, ProgramSearchBlock(iptvRepository as IptvRepositoryImpl, query, null))
        }.getOrElse { emptyList() }
        if (programs.isEmpty()) return emptyList()
        // A later put overwrites an earlier one. If one channel's tvgId equals another's
        // epgChannelId, the channel later in the list wins.
        val byEpgId = HashMap<String, IptvChannel>().apply {
            for (c in allChannels.value) {
                if (c.epgChannelId.isNotEmpty()) put(c.epgChannelId, c)
                if (c.tvgId.isNotEmpty()) put(c.tvgId, c)
            }
        }
        // Programmes whose channelId matches no channel are dropped.
        return programs.map { p -> byEpgId[p.channelId]?.let { Pair(p, it) } }.filterNotNull()
    }
}
