package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import tv.dorrorio.app.data.cache.VodDetailCache
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.model.iptv.MagSeason
import app.core.AppLog

class IptvViewModel(
    private val vodDetailCache: VodDetailCache
) : ViewModel() {

    private val sources: StateFlow<List<IptvSource>> = MutableStateFlow(emptyList())

    // ── Series detail (season/episode drill-down) ─────────────────────────────
    // Cleared while awaiting the network fetch so the UI shows a loading
    // spinner instead of the previous list.
    private val _seriesSeasons = MutableStateFlow<List<MagSeason>>(emptyList())
    private val _seasonEpisodes = MutableStateFlow<List<MagEpisode>>(emptyList())
    private val _seriesDetailLoading = MutableStateFlow(false)
    /**
     * Monotonic generation counter for series/season drill-down. Each call to
     * loadSeriesSeasons or loadSeasonEpisodes increments this and only writes
     * results back to flows when the generation still matches what the caller
     * observed at entry. Stale fetches from a previous series/season are
     * silently dropped.
     */
    private var detailGen: Int = 0

    fun loadSeasonEpisodes(season: MagSeason, source: IptvSource, seriesId: String) {
        // Incremented synchronously before launching, so the most recent call owns the flows even
        // if an older coroutine resumes later. detailGen is a plain var, which relies on
        // viewModelScope running on the main thread.
        val gen = ++detailGen
        viewModelScope.launch {
            try {
                // ── Stale-While-Revalidate ────────────────────────────────
                // Memory first, then the persisted snapshot, which is copied
                // into memory when found.
                val key = VodDetailCache.episodeKey(source.id, season.id)
                val memory = vodDetailCache.episodesMemory
                val cached = memory[key]
                    ?: vodDetailCache.loadEpisodesSnapshot(key)?.also { memory[key] = it }
                // Re-checked after the cache lookup, since a newer season or series tap may have
                // arrived while the snapshot was loading.
                if (gen != detailGen) return@launch
                if (cached != null) {
                    _seasonEpisodes.value = cached
                    _seriesDetailLoading.value = false
                    val fresh = vodDetailCache.isSeasonFresh(source.id, season.id)
                    // A fresh hit skips the network entirely. Only a stale hit falls through to
                    // the refresh below.
                    if (fresh) {
                        AppLog.d("loadSeasonEpisodes: served ${cached.size} eps from FRESH cache")
                        return@launch
                    }
                    AppLog.d("loadSeasonEpisodes: served ${cached.size} eps from STALE cache, refreshing")
                } else {
                    // Cold cache + no snapshot — show spinner.
                    _seriesDetailLoading.value = true
                    _seasonEpisodes.value = emptyList()
                }

                // ── Background refresh ────────────────────────────────────
                val eps = withTimeoutOrNull(60_000) {
                    fetchSeasonEpisodes(source, season, seriesId)
                } ?: emptyList()
                // A timeout, exception or empty result leaves the flows untouched. A stale cached
                // list stays visible, and with a cold cache the list stays empty once finally
                // clears the spinner.
                if (eps.isNotEmpty()) {
                    if (source.type == IptvSourceType.MAG) {
                        // Written to the cache even when this generation is stale, so a later
                        // visit still benefits. Lists from non-MAG sources are shown but never
                        // cached here.
                        vodDetailCache.putSeasonEpisodes(source.id, season.id, eps)
                    }
                    // Only commit the (potentially slow) network result when
                    // the user hasn't navigated to a different season/series
                    // while we were fetching — otherwise an older show's
                    // episodes would overwrite the freshly-loaded one.
                    if (gen == detailGen) {
                        _seasonEpisodes.value = eps
                    }
                }
            } catch (e: CancellationException) {
                throw e // Must re-throw — viewModelScope cancels all coroutines during destruction
            } catch (e: Exception) {
                AppLog.e(e, "loadSeasonEpisodes failed for season=${season.id}")
            } finally {
                // Only the current generation may clear the spinner; otherwise an older load
                // finishing late would hide the spinner of a newer one.
                if (gen == detailGen) _seriesDetailLoading.value = false
            }
        }
    }

    fun loadSeriesSeasons(series: IptvVod) {
        // An unknown source returns before bumping the generation, so any in-flight load stays
        // current and the flows keep their previous contents.
        val source = sources.value.find { it.id == series.sourceId } ?: return
        val gen = ++detailGen
        viewModelScope.launch {
            try {
                // ── Stale-While-Revalidate ────────────────────────────────
                val cached = vodDetailCache.getSeriesSeasons(source.id, series.streamId)
                if (gen != detailGen) return@launch // newer series/season tap supersedes
                if (cached != null) {
                    _seriesSeasons.value = cached
                    // Episodes from a previously opened series must not stay visible under this
                    // series' seasons.
                    _seasonEpisodes.value = emptyList()
                    _seriesDetailLoading.value = false
                    val fresh = vodDetailCache.isSeriesFresh(source.id, series.streamId)
                    if (fresh) {
                        AppLog.d("loadSeriesSeasons: served ${cached.size} seasons from FRESH cache")
                        return@launch
                    }
                    AppLog.d("loadSeriesSeasons: served ${cached.size} seasons from STALE cache, refreshing")
                } else {
                    _seriesDetailLoading.value = true
                    _seriesSeasons.value = emptyList()
                    _seasonEpisodes.value = emptyList()
                }

                // ── Background refresh ────────────────────────────────────
                val seasons = withTimeoutOrNull(30_000) {
                    fetchSeriesSeasons(source, series)
                } ?: emptyList()
                if (seasons.isNotEmpty()) {
                    if (source.type == IptvSourceType.MAG) {
                        vodDetailCache.putSeriesSeasons(source.id, series.streamId, seasons)
                    }
                    // Same stale-write guard as loadSeasonEpisodes — if the
                    // user has already moved on, don't clobber the newer list.
                    if (gen == detailGen) {
                        _seriesSeasons.value = seasons
                    }
                }
            } catch (e: CancellationException) {
                throw e // Must re-throw — viewModelScope cancels all coroutines during destruction
            } catch (e: Exception) {
                AppLog.e(e, "loadSeriesSeasons failed for ${series.streamId}")
            } finally {
                if (gen == detailGen) _seriesDetailLoading.value = false
            }
        }
    }

}
