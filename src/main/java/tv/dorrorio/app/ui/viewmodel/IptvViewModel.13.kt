package tv.dorrorio.app.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType
import app.core.SyncServices
import app.core.TmdbClient
import app.core.TrendingStore

class IptvViewModel(
    private val iptvRepository: SyncServices,
    private val tmdb: TmdbClient,
    private val trendingStore: TrendingStore,
) : ViewModel() {

    private var selectGroupJob: Job? = null

    private val _selectedGroup = MutableStateFlow<String?>(null)

    private val _selectedChannel = MutableStateFlow<IptvChannel?>(null)

    // Currently active source; null when no source is selected.
    private val _activeMagSource: StateFlow<IptvSource?> = MutableStateFlow(null)

    /** Searches the active source's VOD (or all sources when none is active), keeping only visible titles. */
    suspend fun searchVod(q: String, limit: Int): List<IptvVod> {
        // With no active source, filtering happens before take, so the limit counts only visible
        // titles. In a source, the limit is applied first, so fewer may come back.
        val src = _activeMagSource.value
            ?: return iptvRepository.searchAll(q).filter { visible(it) }.take(limit)
        val sourceId = src.id
        return withContext(Dispatchers.IO) { iptvRepository.searchVodInSource(sourceId, q, limit) }
            .filter { visible(it) }
    }

    fun selectChannel(channel: IptvChannel) {
        _selectedChannel.value = channel
        loadEpgForChannel(channel)
    }

    fun selectGroup(group: String?) {
        _selectedGroup.value = group
        // Cancel the previous load so an earlier group cannot finish after a newer selection.
        selectGroupJob?.cancel()
        selectGroupJob = viewModelScope.launch {
            loadGroup(group)
        }
    }

    /** Up to 24 library titles "more like this": TMDB recommendations in the title's own
     *  language, then a TMDB discover top-up for non-English languages, then the remaining
     *  recommendations, and finally titles from the same group. Results are cached for 72 hours. */
    suspend fun similarFor(vod: IptvVod): List<IptvVod> {
        val src = _activeMagSource.value ?: return emptyList()

        val meta = tmdbFor(vod)
        // The key uses the TMDB id when metadata exists and falls back to the stream id.
        val cacheKey = "rec3_" + (meta?.tmdbId ?: vod.streamId)
        val cached = fromStore(cacheKey)

        // A cached list counts only if it is non-empty and under 72 hours old (259,200,000 ms). A
        // missing age is treated as stale.
        if (cached.isNotEmpty() && (storeAge(cacheKey) ?: Long.MAX_VALUE) < 72 * 3_600_000L) {
            return cached.filter { it.streamId != vod.streamId }
        }

        // Insertion order keeps earlier tiers ahead when the list is cut to 24 below.
        val acc = LinkedHashMap<String, IptvVod>()
        if (meta != null) {
            val lang = meta.lang
            val recs = tmdb.getRelated(meta.tmdbId, vod.type == VodType.SERIES)
            if (lang.isNotEmpty()) similarForAdd(vod, acc, matchToLibrary(recs.filter { it.lang == lang }, 24))
            // The discover top-up runs only for non-English titles that still have fewer than 20
            // matches.
            if (lang.isNotEmpty() && lang != "en" && acc.size < 20) {
                val isMovie = vod.type != VodType.SERIES
                val g = meta.genreIds
                val discover = if (tmdb.hasApiKey() && lang.isNotBlank()) {
                    val base = if (isMovie) "/discover/movie" else "/discover/tv"
                    // At most three genres, joined by an encoded "|". For example, [28, 12, 16]
                    // becomes "28%7C12%7C16".
                    val genres = g.take(3).joinToString("%7C")
                    val genreQ = if (genres.isEmpty()) "" else "&with_genres=$genres"
                    tmdb.fetchList(
                        !isMovie,
                        base,
                        "&sort_by=popularity.desc&with_original_language=$lang$genreQ&include_adult=false",
                        pages = 3,
                    )
                } else emptyList()
                similarForAdd(vod, acc, matchToLibrary(discover, 24))
            }
            // Recommendations in other languages come last, and only while still under 20.
            if (acc.size < 20) {
                similarForAdd(vod, acc, matchToLibrary(recs.filter { it.lang != lang }, 24))
            }
        }
        // Still thin: top up with visible titles from the same group; a failed load adds nothing.
        if (acc.size < 14 && vod.groupTitle.isNotBlank()) {
            val groupPool = runCatching {
                val sourceId = src.id
                withContext(Dispatchers.IO) {
                    iptvRepository.vodsInGroup(sourceId, vod.groupTitle,
                        vod.type == VodType.SERIES, vod.streamId)
                }
            }.getOrDefault(emptyList())
                .filter { visible(it) }
            similarForAdd(vod, acc, groupPool)
        }
        val out = acc.values.take(24)

        Log.i("DorroRioPerf", "more like this '${vod.name.take(30)}' lang=${meta?.lang ?: "?"} → ${out.size}")
        // An empty result is never saved, so the next call rebuilds it.
        if (out.isNotEmpty()) {
            trendingStore.save("${src.id}_$cacheKey", out.map { it.streamId })
        }
        return out
    }
}
