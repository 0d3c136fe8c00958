package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode

/**
 * Loads TMDB's episodes of season [season] of [vod] and gives the episodes panel their stills,
 * overviews and runtimes, matched by the episode number in the name (else the position in the
 * list, from 1).
 */
class TmdbSeasonLoader(
    private val fragment: VodBrowseFragment,
    private val vod: IptvVod,
    private val season: Int,
    private val episodes: List<MagEpisode>,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        fragment: VodBrowseFragment, vod: IptvVod, season: Int, episodes: List<MagEpisode>, completion: Continuation<*>?,
    ) : this(fragment, vod, season, episodes)

    override suspend fun invoke(scope: CoroutineScope) {
        val tmdbEpisodes = runCatching { fragment.viewModel.tmdbSeason(vod, season) }.getOrDefault(emptyList())
        if (tmdbEpisodes.isEmpty()) return
        // The detail may have moved to another title while TMDB answered.
        if (fragment.selectedVod?.streamId != vod.streamId || !fragment.detailOpen) return
        val byNumber = tmdbEpisodes.associateBy { it.number }
        val details = HashMap<String, EpisodeDetails>()
        episodes.forEachIndexed { i, ep ->
            val number = EpisodeTitleParser.parseTitle(ep.name)?.number ?: (i + 1)
            byNumber[number]?.let { details[ep.id] = EpisodeDetails(it.stillUrl, it.overview, it.runtimeMin) }
        }
        val adapter = fragment.episodesAdapter
        if (details.isNotEmpty() && details != adapter.details) {
            adapter.details = details
            adapter.notifyDataSetChanged()
        }
    }
}
