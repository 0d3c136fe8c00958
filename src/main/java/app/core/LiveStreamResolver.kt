package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * Resolves the live stream link through the portal on IO, then either
 * restarts playback with the resolved link or shows an error.
 */
internal fun resolveLiveStream(activity: PlayerActivity): suspend CoroutineScope.() -> Unit = {
    val client = activity.magClient
    val portal = activity.magPortalUrl
    val mac = activity.magMac
    val streamUrl = activity.streamUrl
    val raw: String = withContext(Dispatchers.IO) {
        // The portal lookup runs on the IO dispatcher, and the result is then handled on the
        // caller's context.
        client.resolveLiveUrl(streamUrl, portal, mac)
    }
    val resolved = PlayerActivity.stripPlayerPrefix(raw)
    AppLog.d("IptvPlayer: live resolved [${activity.streamUrl}] → [$resolved]")

    if (resolved.isEmpty() || resolved == activity.streamUrl ||
        resolved.startsWith("/") || resolved.startsWith("mag_auto:")
    ) {
        // An empty result, the unchanged link, a bare path or another "mag_auto:" link all count
        // as unresolved and are never played.
        activity.showError(
            "Stream could not be resolved.\n" +
                "The portal returned no link for this channel.",
        )
    } else {
        // streamUrl is replaced before initPlayer so the player starts from the resolved link.
        activity.streamUrl = resolved
        activity.initPlayer(null, PlaybackMode.AUTO)
    }
}
