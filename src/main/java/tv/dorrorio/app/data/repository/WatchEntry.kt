package tv.dorrorio.app.data.repository

import tv.dorrorio.app.data.db.entity.WatchHistoryEntity

/** A watched stream of the active profile, with its playback position. */
data class WatchEntry(
    val streamUrl: String,
    val name: String = "",
    val coverUrl: String = "",
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val watchedAt: Long = 0,
    val magPortalUrl: String = "",
    val magMac: String = "",
    val vodType: String = "vod",
    val episodeId: String = "",
    val contentType: String = "MOVIE",
) {
    /** Watched share of the duration, 0 when the duration is unknown. */
    val progressFraction: Float
        get() = if (durationMs <= 0) 0f else (positionMs.toFloat() / durationMs).coerceIn(0f, 1f)

    val fraction: Float get() = progressFraction

    /** At least 95 % watched. */
    fun isCompleted(): Boolean = durationMs > 0 && positionMs >= durationMs * 95 / 100

    fun toEntity(profileId: Long) = WatchHistoryEntity(
        profileId = profileId,
        streamUrl = streamUrl,
        name = name,
        coverUrl = coverUrl,
        contentType = contentType,
        positionMs = positionMs,
        durationMs = durationMs,
        watchedAt = watchedAt,
        magPortalUrl = magPortalUrl,
        magMac = magMac,
        vodType = vodType,
        episodeId = episodeId,
    )

    companion object {
        fun fromEntity(entity: WatchHistoryEntity) = WatchEntry(
            streamUrl = entity.streamUrl,
            name = entity.name,
            coverUrl = entity.coverUrl,
            positionMs = entity.positionMs,
            durationMs = entity.durationMs,
            watchedAt = entity.watchedAt,
            magPortalUrl = entity.magPortalUrl,
            magMac = entity.magMac,
            vodType = entity.vodType,
            episodeId = entity.episodeId,
            contentType = entity.contentType,
        )
    }
}
