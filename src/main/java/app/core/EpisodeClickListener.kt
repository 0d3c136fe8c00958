package app.core

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.model.iptv.MagEpisode

/**
 * Click on an episode (or, in a movie detail, a file) of the episodes panel: plays it from its
 * saved position through playVodEpisode, with the source of the open title.
 */
class EpisodeClickListener(private val fragment: VodBrowseFragment) {

    operator fun invoke(episode: MagEpisode) {
        val vod = fragment.selectedVod ?: return
        val source = fragment.viewModel.sources.value.firstOrNull { it.id == vod.sourceId }
        if (source == null) {
            Toast.makeText(fragment.requireContext(), "Couldn't load this video. Try again.", Toast.LENGTH_LONG).show()
            return
        }
        // A series episode keeps its series and season, so a later resume can queue the episodes
        // after it.
        if (!fragment.isMovieDetail) {
            fragment.selectedSeason?.let { season ->
                fragment.viewModel.rememberEpisodeContext(episode.id, source.id, vod.streamId, season.id, episode.name)
            }
        }
        // An unfinished entry resumes at its position; a finished or unwatched one starts at 0.
        val entry = fragment.episodesAdapter.watchEntries[episode.id]
        val startMs = if (entry != null && !entry.isCompleted()) entry.positionMs else 0L
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.playVodEpisode(episode, source, source.magPortalUrl, source.magMac, startMs)
        }
    }
}
