package tv.dorrorio.app.data.db.entity

import androidx.room.Entity

/** Watch-later list row keyed by (profile, source, stream). */
@Entity(
    tableName = "watch_later",
    primaryKeys = ["profileId", "sourceId", "streamId"],
)
/**
 * addedAt defaults to the wall-clock time when the object is built, not when it is stored.
 */
data class WatchLaterEntity(
    val profileId: Long,
    val sourceId: Long,
    val streamId: String,
    val type: String,
    val addedAt: Long = System.currentTimeMillis(),
)
