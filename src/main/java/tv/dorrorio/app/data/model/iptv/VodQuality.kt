/*
 * Immutable pair of a label and its cmd string, both required.
 */
package tv.dorrorio.app.data.model.iptv

data class VodQuality(val label: String, val cmd: String)
