package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that delays briefly and then refreshes the open category
 * whenever the library counts change.
 */
internal class LibraryChangeCollector(
    private val model: IptvViewModel,
) : FlowCollector<Map<String, Int>> {

    override suspend fun emit(counts: Map<String, Int>) {
        // Each count map waits 500 ms before the refresh, and emit returns only after both.
        delay(500L)
        model.refreshOpenCategoryIfChanged(counts)
    }
}
