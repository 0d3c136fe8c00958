/*
 * Immutable record of one on-demand stream and its metadata; only sourceId, streamId, name and
 * streamUrl are required.
 */
package tv.dorrorio.app.data.model.iptv

/**
 * Rating and year are kept as text; seriesId, season and episode default to empty or zero, and
 * type defaults to MOVIE.
 */
data class IptvVod(
    val id: Long = 0,
    val sourceId: Long,
    val streamId: String,
    val name: String,
    val streamUrl: String,
    val coverUrl: String = "",
    val groupTitle: String = "",
    val type: VodType = VodType.MOVIE,
    val plot: String = "",
    val year: String = "",
    val genre: String = "",
    val director: String = "",
    val actors: String = "",
    val rating: String = "",
    val durationSecs: Long = 0,
    val seriesId: String = "",
    val season: Int = 0,
    val episode: Int = 0,
    val episodeTitle: String = "",
    val containerExtension: String = "mp4",
    val addedAt: Long = 0
)
