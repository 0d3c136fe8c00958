package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.ui.player.PlayerActivity

/**
 * The block a subtitle pick launches (ClickActionListener case 1): downloads [track] and plays
 * the stream again with it, in [language], through [LoadSubtitleAction].
 */
class DownloadSubtitleTask(
    private val activity: PlayerActivity,
    private val track: SubtitleTrack,
    private val language: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { LoadSubtitleAction(activity, track, language).load() }.startCoroutineUninterceptedOrReturn(continuation)
}
