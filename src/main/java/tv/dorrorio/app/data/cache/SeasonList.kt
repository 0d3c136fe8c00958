package tv.dorrorio.app.data.cache

import kotlinx.serialization.Serializable

/**
 * Seasons encode as one object holding the list under items.
 */
@Serializable
data class SeasonList(val items: List<SeasonS>)
