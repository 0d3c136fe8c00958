package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine MatchListFragment.reloadMatches launches: one run of the suspend fun
 * ScoresRefreshCoroutine for [tab], as load number [generation].
 */
class ScoresRefreshCoroutine(
    private val showErrors: Boolean,
    private val fragment: MatchListFragment,
    private val tab: ChannelItem,
    private val generation: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { ScoresRefreshCoroutine(showErrors, fragment, tab, generation) }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}
