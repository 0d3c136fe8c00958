package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Emits category counts for the given source, or an empty flow when
 * [source] is null.
 */
internal suspend fun IptvViewModel.emitLibraryCategories(
    collector: FlowCollector<Any?>,
    source: IptvSource?,
) {
    val flow: Flow<Any?> = when (source) {
        // An empty flow completes at once, so emitAll returns without emitting anything.
        null -> emptyFlow()
        else -> iptvRepository.observeCategoryCounts(source.id)
    }
    // Suspends until the repository flow completes, forwarding every count emission.
    collector.emitAll(flow)
}
