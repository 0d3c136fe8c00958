package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.repository.WatchEntry
import tv.dorrorio.app.ui.player.PlayerActivity

/** Resumes [entry] in the player (DialogClickListener2's Play on a half-watched series). */
class ResumeWatchProgress(
    private val entry: WatchEntry,
    completion: Continuation<*>?,
    private val fragment: VodBrowseFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.resumeWatchProgress(entry)
}

internal suspend fun VodBrowseFragment.resumeWatchProgress(entry: WatchEntry) {
    // Any failure loading the resume queue is treated as no queue. The entry still plays, with
    // an empty queue and label.
    val queue: Pair<String, List<MagEpisode>>? = try {
        viewModel.resumeQueueFor(entry.episodeId)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        null
    }
    PlayerActivity.openPlayer(
        requireActivity(),
        entry.streamUrl, entry.name, entry.coverUrl, entry.magPortalUrl, entry.magMac,
        entry.vodType, entry.positionMs, entry.episodeId,
        queue?.second ?: emptyList(),
        queue?.first ?: ""
    )
}
