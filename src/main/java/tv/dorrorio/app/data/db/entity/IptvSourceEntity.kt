/*
 * Room row for one IPTV source, converting to and from the IptvSource domain model. Fields are
 * copied one to one, except two. The type enum is stored as its name string. The password goes
 * through ValueCrypto.encrypt when building a row and through ValueCrypto.decrypt when building
 * the model.
 */
package tv.dorrorio.app.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.core.ValueCrypto
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/**
 * With autoGenerate, an id of 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "iptv_sources")
data class IptvSourceEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val type: String,  // Room stores enum as string
    val serverUrl: String = "",
    val username: String = "",
    val password: String = "",
    val m3uUrl: String = "",
    val magPortalUrl: String = "",
    val magMac: String = "",
    val magDeviceId: String = "",
    val magDeviceId2: String = "",
    val magSerial: String = "",
    val userAgent: String = "",
    val referer: String = "",
    val epgUrl: String = "",
    val isEnabled: Boolean = true,
    val lastSynced: Long = 0L,
) {
    /**
     * IptvSourceType.valueOf throws on a stored name that matches no constant, and runCatching
     * turns that into M3U instead of failing the read.
     */
    fun toModel() = IptvSource(
        id = id,
        name = name,
        type = runCatching { IptvSourceType.valueOf(type) }.getOrDefault(IptvSourceType.M3U),
        serverUrl = serverUrl,
        username = username,
        password = ValueCrypto.decrypt(password),
        m3uUrl = m3uUrl,
        magPortalUrl = magPortalUrl,
        magMac = magMac,
        magDeviceId = magDeviceId,
        magDeviceId2 = magDeviceId2,
        magSerial = magSerial,
        epgUrl = epgUrl,
        userAgent = userAgent,
        referer = referer,
        isEnabled = isEnabled,
        lastSynced = lastSynced,
    )

    companion object {
        // The type is saved as type.name so that valueOf in toModel reads it back unchanged.
        fun fromModel(source: IptvSource) = IptvSourceEntity(
            id = source.id,
            name = source.name,
            type = source.type.name,
            serverUrl = source.serverUrl,
            username = source.username,
            password = ValueCrypto.encrypt(source.password),
              // password encrypted at rest
            m3uUrl = source.m3uUrl,
            magPortalUrl = source.magPortalUrl,
            magMac = source.magMac,
            magDeviceId = source.magDeviceId,
            magDeviceId2 = source.magDeviceId2,
            magSerial = source.magSerial,
            userAgent = source.userAgent,
            referer = source.referer,
            epgUrl = source.epgUrl,
            isEnabled = source.isEnabled,
            lastSynced = source.lastSynced,
        )
    }
}
