/*
 * Recovers from a playback error by fetching a fresh stream URL; on success the player restarts,
 * otherwise the error is shown.
 */
package app.core

import tv.dorrorio.app.ui.player.PlayerActivity

suspend fun PlayerActivity.startPlaybackTask(error: Throwable, fallbackMessage: String) {
    val refreshedUrl = getSettings().fetchToken(magPortalUrl, magMac)
    // The old player is released before either branch, so no stale instance survives.
    player?.release()
    player = null
    if (refreshedUrl != null) {
        initPlayer(refreshedUrl, PlaybackMode.AUTO)
    } else {
        showError("Playback error: ${error.message ?: fallbackMessage}")
    }
}
