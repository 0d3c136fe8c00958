package app.core

import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * PlayerStartTask — performs the portal handshake, then starts playback
 * with the handshake's result.
 */
class PlayerStartTask(private val activity: PlayerActivity) {

    suspend operator fun invoke() {
        val watchdog = PlayerActivity.getSettings(activity)
        // handshakeOrThrow throws on failure, so initPlayer only runs with a token from a
        // completed handshake.
        val token = watchdog.handshakeOrThrow(activity.magPortalUrl, activity.magMac)
        activity.initPlayer(token, PlaybackMode.AUTO)
    }
}
