/*
 * Holds one IPTV source's connection settings as an immutable record serializable through
 * kotlinx.serialization.
 */
package tv.dorrorio.app.data.model.iptv

import kotlinx.serialization.Serializable

/**
 * Only name and type lack defaults, so both must be supplied when constructing or decoding.
 */
@Serializable
data class IptvSource(
    val id: Long = 0,
    val name: String,
    val type: IptvSourceType,
    val serverUrl: String = "",
    val username: String = "",
    val password: String = "",
    val m3uUrl: String = "",
    val magPortalUrl: String = "",
    val magMac: String = "",
    val magDeviceId: String = "",
    val magDeviceId2: String = "",
    val magSerial: String = "",
    val epgUrl: String = "",
    val userAgent: String = "",
    val referer: String = "",
    val isEnabled: Boolean = true,
    val lastSynced: Long = 0
)
