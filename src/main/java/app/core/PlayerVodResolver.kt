/*
 * Turns the activity's VOD command into a playable http(s) URL and starts playback. It first gets
 * a handshake token, then calls resolveVodPlayUrl on the IO dispatcher, strips prefixes from the
 * result, and either stores the URL in streamUrl before initPlayer or shows an error.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * PlayerVodResolver — performs the portal handshake, resolves the VOD stream URL
 * through the portal and starts playback when the result is an http(s) URL.
 */
class PlayerVodResolver(private val activity: PlayerActivity) {

    suspend operator fun invoke() {
        val watchdog = PlayerActivity.getSettings(activity)

        val token = watchdog.handshakeOrThrow(activity.magPortalUrl, activity.magMac)

        val resolved = withContext(Dispatchers.IO) {
            resolveVodPlayUrl(
                client     = PlayerActivity.getSettings(activity),
                cmd        = activity.streamUrl,
                host       = activity.magPortalUrl,
                mac        = activity.magMac,
                qualityKey = activity.vodType,
            )
        }

        AppLog.d("IptvPlayer: vod resolved [${activity.streamUrl}] → [$resolved]")

        // removePrefix drops only a leading "mag_auto:" and leaves other strings unchanged; the
        // rest then goes through stripPlayerPrefix.
        val resolvedHttp = PlayerActivity.stripPlayerPrefix(resolved.removePrefix("mag_auto:"))

        // Any other result, including an empty string or another scheme, takes the error branch.
        if (resolvedHttp.startsWith("http://") || resolvedHttp.startsWith("https://")) {
            activity.streamUrl = resolvedHttp
            activity.initPlayer(token, PlaybackMode.AUTO)
        } else {
            activity.showError("Stream could not be resolved.\nPortal returned no link for this content.")
        }
    }
}
