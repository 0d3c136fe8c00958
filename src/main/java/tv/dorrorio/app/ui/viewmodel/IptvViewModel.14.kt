package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.BrowseCategory
import app.core.IptvRepository
import app.core.IptvSourceRepository
import app.core.ProfileManager
import app.core.TmdbClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.meta.TmdbInfo
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType

class IptvViewModel(
    private val iptvRepository: IptvRepository,
    private val sourceRepository: IptvSourceRepository,
    private val tmdb: TmdbClient,
    private val profileManager: ProfileManager
) : ViewModel() {

    val seriesCategories: StateFlow<List<String>> = iptvRepository.seriesCategories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // State of the running or last finished sync
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)

    // ── Sync ───────────────────────────────────────────────────────────────

    fun syncAllSources() {
        // A request made while any sync is running is dropped, not queued; syncSource checks the
        // same state.
        if (_syncState.value is SyncState.Syncing) return
        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            // Takes one snapshot of the source list, so sources added during the sync wait for the
            // next run.
            val sources = sourceRepository.observeSources().first()

            val errors = mutableListOf<String>()
            var totalChannels = 0
            var totalPrograms = 0

            for (source in sources) {
                // Disabled sources add neither counts nor errors.
                if (!source.isEnabled) continue
                val stats = iptvRepository.sync(source)
                if (stats.isSuccess) {
                    totalChannels += stats.channels
                    totalPrograms += stats.programs
                    // Stale entries are deleted and EPG fetched only after a successful sync, so a
                    // failed source keeps its previous data.
                    sourceRepository.deleteStaleEntries(source.id)
                    val epg = iptvRepository.syncEpg(source)
                    // The EPG result is only logged; it never adds to errors.
                    AppLog.d("IptvViewModel: synced EPG $epg programs for ${source.name}")
                } else {
                    errors += "${source.name}: ${stats.message}"
                }
            }

            // One failed source makes the whole run an Error, and the totals of the sources that
            // did succeed are dropped. With no enabled sources this is Success(0, 0).
            _syncState.value = if (errors.isEmpty()) {
                SyncState.Success(totalChannels, totalPrograms)
            } else {
                // One line per failed source, e.g. "A: timeout\nB: 401".
                SyncState.Error(errors.joinToString("\n"))
            }
        }
    }

    fun syncSource(source: IptvSource) {
        if (_syncState.value is SyncState.Syncing) return
        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            val stats = iptvRepository.sync(source)
            if (stats.isSuccess) {
                sourceRepository.deleteStaleEntries(source.id)
                iptvRepository.syncEpg(source)
                _syncState.value = SyncState.Success(stats.channels, stats.programs)
            } else {
                _syncState.value = SyncState.Error(stats.message ?: "Sync failed")
            }
        }
    }

    // TMDB metadata for a VOD item, matched by its IPTV title; null when
    // nothing matched.
    suspend fun tmdbFor(vod: IptvVod): TmdbInfo? =
        tmdb.search(vod.name, vod.type == VodType.SERIES)?.takeIf { it.tmdbId != 0 }



    /**
     * Empty when there is no match or the match is not a TV title.
     */
    suspend fun tmdbSeason(vod: IptvVod, season: Int): List<TmdbEpisode> =
        tmdbFor(vod)?.takeIf { it.isTv }?.let {
            tmdb.seasonEpisodes(it.tmdbId, season)
        }.orEmpty()

    // ── Favorites + watch later ────────────────────────────────────────────

    fun toggleFavorite(channel: IptvChannel) {
        viewModelScope.launch {
            // Both writes get the same target value from the pre-toggle flag. If the first throws,
            // the profile manager is not updated.
            runCatching {
                iptvRepository.setFavorite(channel.id, !channel.isFavorite)
                // Mirror the change onto the profile manager.
                profileManager.setFavorite(
                    channel.sourceId,
                    channel.streamId,
                    !channel.isFavorite
                )
            }.onFailure { AppLog.e(it, "IptvViewModel: toggleFavorite failed") }
        }
    }

    /** Saves/removes a VOD title's watch-later entry (toggle). */
    suspend fun toggleWatchLater(vod: IptvVod): Boolean =
        profileManager.toggleWatchLater(
            vod.sourceId, vod.streamId, vod.type == VodType.SERIES
        )



    // ── Trending ───────────────────────────────────────────────────────────

    suspend fun trendingCached(tv: Boolean): List<TmdbResult> =
        browseCached(BrowseCategory.TRENDING, tv, null).take(20)

    suspend fun trendingInLibrary(tv: Boolean): List<TmdbResult> =
        browseList(BrowseCategory.TRENDING, tv, null).take(20)

    fun trendingStale(tv: Boolean, now: Long): Boolean =
        browseStale(BrowseCategory.TRENDING, tv, null, now)
}
