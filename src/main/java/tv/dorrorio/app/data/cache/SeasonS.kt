/*
 * Mirrors MagSeason as a serializable cache record, with conversion in both directions.
 */
package tv.dorrorio.app.data.cache

import kotlinx.serialization.Serializable
import tv.dorrorio.app.data.model.iptv.MagSeason

@Serializable
data class SeasonS(
    val id: String,
    val name: String,
    val coverUrl: String = "",
    val episodeCount: Int = 0
) {
    /**
     * Copies id, name, coverUrl and episodeCount from the model.
     */
    constructor(s: MagSeason) : this(s.id, s.name, s.coverUrl, s.episodeCount)

    fun toModel() = MagSeason(id, name, coverUrl, episodeCount)
}
