package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Every 30 seconds reloads the matches while the first day or the live filter is selected.
class PeriodicRefresher(
    private val monitor: MatchListFragment,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** As launched from MatchListFragment.onStart: the completion is the launch's own. */
    constructor(monitor: MatchListFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(monitor)

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        ::run.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun run() {
        while (true) {
            // The wait comes first, so nothing reloads at start. Cancelling the job ends the loop
            // here.
            delay(30_000L)
            if (monitor.selectedDayIndex == 0 || monitor.selectedFilter == monitor.liveFilter) {
                monitor.reloadMatches(true)
            }
        }
    }
}
