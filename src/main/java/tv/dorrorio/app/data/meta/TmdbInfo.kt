/*
 * Holds one metadata record, keyed by tmdbId and flagged by isTv, as an immutable value that
 * kotlinx.serialization can encode and decode.
 */
package tv.dorrorio.app.data.meta

import kotlinx.serialization.Serializable

/**
 * Only tmdbId, isTv and title lack defaults, so decoding fails without them, while any other
 * missing field takes its default: null, an empty string or list, zero or false.
 */
@Serializable
data class TmdbInfo(
    val tmdbId: Int,
    val isTv: Boolean,
    val title: String,
    val year: Int? = null,
    val overview: String = "",
    val posterUrl: String = "",
    val backdropUrl: String = "",
    val rating: Double = 0.0,
    val genres: List<String> = emptyList(),
    val cast: List<String> = emptyList(),
    val director: String = "",
    val imdbId: String = "",
    val runtimeMin: Int = 0,
    val trailerKey: String = "",
    val trailerKeys: List<String> = emptyList(),
    val videosVer: Int = 0,
    val lang: String = "",
    val castPeople: List<TmdbPerson> = emptyList(),
    val genreIds: List<Int> = emptyList(),
    val hasVideos: Boolean = false
)
