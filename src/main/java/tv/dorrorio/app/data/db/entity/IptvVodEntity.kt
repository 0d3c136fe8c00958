/*
 * Converts a VOD record between a flat storage row and the IptvVod model, in both directions. The
 * row keeps the type enum as its name string. toModel parses that name back and falls back to
 * MOVIE when the name is not one the enum knows. fromModel copies every field across unchanged. A
 * model written with fromModel and read back with toModel therefore keeps all its values,
 * including type.
 */
package tv.dorrorio.app.data.db.entity

/** A VOD item (movie or series episode) from an IPTV source. */
data class IptvVodEntity(
    val id:                 Long                          = 0L,
    val sourceId:           Long,
    val streamId:           String,
    val name:               String,
    val streamUrl:          String,
    val coverUrl:           String                        = "",
    val groupTitle:         String                        = "",
    val type:               String                        = "MOVIE",  // VodType.name
    val plot:               String                        = "",
    val year:               String                        = "",
    val genre:              String                        = "",
    val director:           String                        = "",
    val actors:             String                        = "",
    val rating:             String                        = "",
    val durationSecs:       Long                          = 0,
    val seriesId:           String                        = "",
    val season:             Int                           = 0,
    val episode:            Int                           = 0,
    val episodeTitle:       String                        = "",
    val containerExtension: String                        = "mp4",
    val addedAt:            Long                          = 0L
) {
    /**
     * Copies each column into the model under the same name, and only type needs converting.
     * Default values such as id 0L and addedAt 0L pass through unchanged rather than being filled
     * in here.
     */
    fun toModel() = tv.dorrorio.app.data.model.iptv.IptvVod(
        id               = id,
        sourceId         = sourceId,
        streamId         = streamId,
        name             = name,
        streamUrl        = streamUrl,
        coverUrl         = coverUrl,
        groupTitle       = groupTitle,
        type             = runCatching {
            // valueOf is case-sensitive and throws on any name that is not a constant, for example
            // a lowercase "movie". runCatching turns that failure into MOVIE, so a bad stored
            // value shows up as a movie instead of making the whole read fail.
            tv.dorrorio.app.data.model.iptv.VodType.valueOf(type)
        }.getOrDefault(tv.dorrorio.app.data.model.iptv.VodType.MOVIE),
        plot             = plot,
        year             = year,
        genre            = genre,
        director         = director,
        actors           = actors,
        rating           = rating,
        durationSecs     = durationSecs,
        seriesId         = seriesId,
        season           = season,
        episode          = episode,
        episodeTitle     = episodeTitle,
        containerExtension = containerExtension,
        addedAt          = addedAt
    )

    companion object {
        // Stores type.name, which is exactly the string valueOf accepts. A row built here
        // therefore parses back to the same type in toModel and never reaches the MOVIE fallback.
        fun fromModel(vod: tv.dorrorio.app.data.model.iptv.IptvVod) = IptvVodEntity(
            id               = vod.id,
            sourceId         = vod.sourceId,
            streamId         = vod.streamId,
            name             = vod.name,
            streamUrl        = vod.streamUrl,
            coverUrl         = vod.coverUrl,
            groupTitle       = vod.groupTitle,
            type             = vod.type.name,
            plot             = vod.plot,
            year             = vod.year,
            genre            = vod.genre,
            director         = vod.director,
            actors           = vod.actors,
            rating           = vod.rating,
            durationSecs     = vod.durationSecs,
            seriesId         = vod.seriesId,
            season           = vod.season,
            episode          = vod.episode,
            episodeTitle     = vod.episodeTitle,
            containerExtension = vod.containerExtension,
            addedAt          = vod.addedAt
        )
    }
}
