/*
 * Immutable record for one episode with its stream URL; the cover is optional.
 */
package tv.dorrorio.app.data.model.iptv

data class MagEpisode(val id: String, val name: String, val streamUrl: String, val coverUrl: String = "")
