/*
 * Loads a chosen subtitle track and restarts playback with it. The download runs on the IO
 * dispatcher, and an error result is shown as a toast. A file result is stored on the activity
 * before the player is rebuilt at the saved position, so the caller must be on a thread that may
 * show toasts and touch the player.
 */
package app.core

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.ui.player.PlayerActivity

class LoadSubtitleAction(
    private val activity: PlayerActivity,
    private val source: SubtitleTrack,
    private val url: String
) {

    suspend fun load() {
        val subtitles = activity.openSubtitles

        val result = withContext(Dispatchers.IO) {
            SubtitleDownloader(subtitles, source, null).invokeSuspend(Unit) as SubtitleResult
        }

        when (result) {
            is ErrorResult -> {
                Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show()
            }
            is FileResult -> {
                activity.subtitleFile = result.file
                // The language is the url text before the first '-', so en-US gives en, or the
                // whole url if it has no '-'.
                activity.subtitleLanguage = url.substringBefore('-')
                // The position is read before release. Live streams restart from 0, and a missing
                // player also counts as 0.
                val position = activity.player?.currentPosition ?: 0L
                activity.startPositionMs = if (!activity.isLive) position else 0L
                activity.player?.release()
                activity.player = null
                activity.initPlayer(activity.cookie, activity.playbackStrategy)
                Toast.makeText(activity, "Subtitle loaded", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
