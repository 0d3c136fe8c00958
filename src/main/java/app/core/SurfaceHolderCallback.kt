package app.core

import android.content.Context
import android.view.SurfaceView
import androidx.media3.common.Player

/**
 * The EPG guide's mini-player surface. media3-ui's PlayerView is not on the class path; this is a
 * SurfaceView the player draws into, without controls.
 */
class SurfaceHolderCallback(context: Context) : SurfaceView(context) {
    private var player: Player? = null

    /** Moves video output from the previous player (if any) to [player]. */
    fun setPlayer(player: Player?) {
        if (this.player === player) return
        this.player?.clearVideoSurfaceView(this)
        this.player = player
        player?.setVideoSurfaceView(this)
    }

    /** The surface has no controller to show; kept for the callers that turn it off. */
    fun setUseController(useController: Boolean) {
    }
}
