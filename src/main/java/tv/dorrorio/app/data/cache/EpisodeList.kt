package tv.dorrorio.app.data.cache

import kotlinx.serialization.Serializable

/**
 * Cached episodes encode as one object whose items field holds the list.
 */
@Serializable
data class EpisodeList(val items: List<EpisodeS>)
