package app.core

import kotlinx.coroutines.delay

// Every 30 seconds reloads the matches while the first day or the live filter is selected.
class PeriodicRefresher(
    private val monitor: MatchListFragment,
) {
    suspend fun run() {
        while (true) {
            // The wait comes first, so nothing reloads at start. Cancelling the job ends the loop
            // here.
            delay(30_000L)
            if (monitor.selectedDayIndex == 0 || monitor.selectedFilter == monitor.liveFilter) {
                monitor.reloadMatches(initial = true)
            }
        }
    }
}
