/*
 * Mirrors MagEpisode as a serializable cache record, with conversion in both directions.
 */
package tv.dorrorio.app.data.cache

import kotlinx.serialization.Serializable
import tv.dorrorio.app.data.model.iptv.MagEpisode

@Serializable
data class EpisodeS(
    val id: String,
    val name: String,
    val streamUrl: String,
    val coverUrl: String = ""
) {
    /**
     * Copies id, name, streamUrl and coverUrl from the model.
     */
    constructor(ep: MagEpisode) : this(ep.id, ep.name, ep.streamUrl, ep.coverUrl)

    fun toModel() = MagEpisode(id, name, streamUrl, coverUrl)
}
