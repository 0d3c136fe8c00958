/*
 * Starts playback of a VOD episode from the fragment. It fetches the episode's links and shows an
 * error toast when there are none. Several links open a quality picker dialog, and a single link
 * plays directly. Movies pass their own stream URL with type "vod", while series pass an empty URL
 * with type "series".
 */
package app.core

import android.app.AlertDialog
import android.widget.Toast
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.MagEpisode

internal suspend fun VodBrowseFragment.playVodEpisode(
    episode: MagEpisode,
    source: IptvSource,
    portalUrl: String,
    mac: String,
    startPositionMs: Long
) {
    val appCtx = requireContext().applicationContext
    Toast.makeText(appCtx, "Preparing playback…", Toast.LENGTH_SHORT).show()
    val links = viewModel.getEpisodeLinks(episode, source)
    if (links.isEmpty()) {
        Toast.makeText(appCtx, "Couldn't load this video. Try again.", Toast.LENGTH_LONG).show()
        return
    }
    val effectiveContentId = episode.id
    val vodType = if (isMovieDetail) "vod" else "series"
    val streamUrl = if (isMovieDetail) episode.streamUrl else ""
    // With several links but no quality-picking support, nothing plays and no message is shown.
    if (!supportsQualityPick && links.size > 1) return
    if (links.size > 1) {
        val labels = links.map { it.label }.toTypedArray()
        AlertDialog.Builder(requireContext(), R.style.DorroRioDialog)
            .setTitle("Select Quality — ${selectedVod?.name ?: episode.name}")
            .setItems(
                labels,
                QualityPickListener(this, links, portalUrl, mac, vodType, effectiveContentId, streamUrl, startPositionMs, episode.name)
            )
            .create()
            .show()
    } else {
        // The one link's cmd is played; a null cmd plays nothing.
        val s = links.firstOrNull()?.cmd
        if (s != null) {
            playEpisode(s, portalUrl, mac, vodType, effectiveContentId, streamUrl, episode.name, startPositionMs)
        }
    }
}
