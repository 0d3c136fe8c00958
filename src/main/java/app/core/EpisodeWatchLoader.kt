/*
 * Loads watch progress for a list of episodes and pushes it into the episodes adapter. It first
 * does a batch lookup by episode id. In movie-detail mode it then tries a per-stream lookup for
 * each episode the batch missed. The adapter is rebound only when the merged map differs, and the
 * previously focused row is refocused after the update is posted.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.repository.WatchEntry

class EpisodeWatchLoader(
    private val episodes: List<MagEpisode>,
    private val fragment: VodBrowseFragment,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The completion argument is accepted but not stored.
     */
    constructor(episodes: List<MagEpisode>, fragment: VodBrowseFragment, completion: Continuation<*>?) : this(episodes, fragment)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val keys = episodes.map { ep -> ep.id }
        // Blank ids are dropped; if none remain, the batch lookup is skipped and the map starts
        // empty.
        val nonBlankKeys = keys.filter { k: String -> !k.isBlank() }
        val loaded: Map<String, WatchEntry> =
            if (nonBlankKeys.isEmpty()) emptyMap() else fragment.viewModel.getEpisodeWatchMap(nonBlankKeys)
        val watchMap = HashMap<String, WatchEntry>(loaded)
        if (fragment.isMovieDetail) {
            // Fall back to a per-stream lookup for episodes missing from the batch result
            for (ep in episodes) {
                // Episodes with a blank id or stream URL are skipped, because they can be neither
                // looked up nor keyed.
                if (!ep.id.isBlank() && !ep.streamUrl.isBlank() && !watchMap.containsKey(ep.id)) {
                    val entry = fragment.viewModel.getWatchEntry(ep.streamUrl)
                    if (entry != null) {
                        watchMap.put(ep.id, entry)
                    }
                }
            }
        }
        // An empty result leaves the adapter's previous entries in place.
        if (watchMap.isNotEmpty()) {
            // Focus is read before notifyDataSetChanged, which rebinds every row and can drop the
            // focused view.
            val focusedChild = fragment.episodesList.focusedChild
            var focusedPos = -1
            if (focusedChild != null) {
                focusedPos = fragment.episodesList.getChildAdapterPosition(focusedChild)
            }
            val adapter = fragment.episodesAdapter
            // Maps compare by content, so an unchanged result costs no full rebind.
            if (watchMap != adapter.watchEntries) {
                adapter.watchEntries = watchMap
                adapter.notifyDataSetChanged()
            }
            if (focusedPos >= 0) {
                // The restore is posted, so it runs after the list has processed the data change.
                fragment.episodesList.post(EpisodeFocusRestorer(fragment, focusedPos))
            }
        }
    }
}
