/*
 * Room row holding one viewing record per profile and stream URL, with playback position,
 * duration, display details and MAG portal fields.
 */
package tv.dorrorio.app.data.db.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key allows at most one row per profile and stream URL, and watchedAt is indexed
 * separately.
 */
@Entity(
    tableName = "watch_history",
    primaryKeys = ["profileId", "streamUrl"],
    indices = [Index("watchedAt")],
)
data class WatchHistoryEntity(
    val profileId: Long = 1,
    val streamUrl: String,
    val name: String = "",
    val coverUrl: String = "",
    val contentType: String = "MOVIE",
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val watchedAt: Long = 0,
    val magPortalUrl: String = "",
    val magMac: String = "",
    /** VOD type; "vod" by default. */
    val vodType: String = "vod",
    /** Episode id; "" by default. */
    val episodeId: String = "",
)
