/*
 * Immutable record for one season; cover and episodeCount default to empty and zero.
 */
package tv.dorrorio.app.data.model.iptv

data class MagSeason(val id: String, val name: String, val coverUrl: String = "", val episodeCount: Int = 0)
