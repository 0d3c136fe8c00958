package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * The block PlayerListener launches for the cookie retry: runs [startPlaybackTask] on the
 * activity with the error that caused it.
 */
class PlaybackStartTask(
    private val activity: PlayerActivity,
    private val error: Throwable,
    private val fallbackMessage: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { activity.startPlaybackTask(error, fallbackMessage) }.startCoroutineUninterceptedOrReturn(continuation)
}
