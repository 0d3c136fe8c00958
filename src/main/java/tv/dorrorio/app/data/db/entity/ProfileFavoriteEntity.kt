/*
 * Links a profile to one stream, identified by its source id and stream id.
 */
package tv.dorrorio.app.data.db.entity

data class ProfileFavoriteEntity(
    val profileId: Long,
    val sourceId: Long,
    val streamId: String
)
