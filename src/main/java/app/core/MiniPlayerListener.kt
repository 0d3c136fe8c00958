package app.core

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * Listens to the EPG guide's preview player (kind 0): the spinner shows while it buffers and hides
 * once it plays, ends or fails.
 */
class MiniPlayerListener(private val fragment: IptvPlayerFragment, private val kind: Int) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        val spinner = fragment.miniPlayerSpinner ?: return
        spinner.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
    }

    override fun onPlayerError(error: PlaybackException) {
        fragment.miniPlayerSpinner?.visibility = View.GONE
    }
}
