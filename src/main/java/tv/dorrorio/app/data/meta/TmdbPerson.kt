package tv.dorrorio.app.data.meta

import kotlinx.serialization.Serializable

/**
 * A person with a name and an optional profile photo; [photoUrl] is empty when no
 * photo is known.
 */
@Serializable
data class TmdbPerson(
    val name: String,
    val photoUrl: String = "",
)
