/*
 * Serializable episode record: only number is required, and missing fields default to empty or
 * zero.
 */
package tv.dorrorio.app.data.meta

import kotlinx.serialization.Serializable

@Serializable
data class TmdbEpisode(
    val number: Int,
    val name: String = "",
    val overview: String = "",
    val stillUrl: String = "",
    val runtimeMin: Int = 0,
)
