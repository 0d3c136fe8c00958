package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Builds the info text for [src] off the main thread and shows it in a dialog
 * titled with the source's name.
 */
suspend fun SettingsFragment.showSourceInfo(src: IptvSource) {
    val repository = getVodRepository()
    // describeSource runs on the IO dispatcher, and the dialog is shown after it returns, back on
    // the caller's context.
    val body = withContext(Dispatchers.IO) { repository.describeSource(src) }
    createDialogBuilder()
        .setTitle(src.name)
        .setMessage(body)
        .setPositiveButton("OK", null)
        .show()
}

/** The info text of [src]: its type, address and what this TV holds of it. */
suspend fun SyncServices.describeSource(src: IptvSource): String {
    val channels = (this as? IptvSyncService)?.let { runCatching { it.countChannels(src.id) }.getOrNull() }
    val vod = runCatching { vodCount(src.id) }.getOrNull()
    val address = when (src.type) {
        tv.dorrorio.app.data.model.iptv.IptvSourceType.M3U -> src.m3uUrl
        tv.dorrorio.app.data.model.iptv.IptvSourceType.MAG -> src.magPortalUrl
        else -> src.serverUrl
    }
    return buildString {
        append("Type: ").append(src.type.name).append('\n')
        if (!address.isNullOrBlank()) append("Address: ").append(address).append('\n')
        if (!src.epgUrl.isNullOrBlank()) append("Guide: ").append(src.epgUrl).append('\n')
        append("Channels: ").append(channels?.toString() ?: "—").append('\n')
        append("Movies & series: ").append(vod?.toString() ?: "—")
    }
}
