/*
 * Relays the category groups stream for the given source to the collector, or a single empty map
 * when no source is set.
 */
package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import tv.dorrorio.app.data.model.iptv.IptvSource

internal class IptvViewModelFlatMapLatest6(private val model: IptvViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Map<String, List<*>>>, source: IptvSource?) {
        // emitAll keeps relaying each groups map unchanged until the repository flow completes.
        val flow = if (source == null) flowOf(emptyMap<String, List<*>>()) else model.iptvRepository.observeCategoryGroups(source.id)
        collector.emitAll(flow)
    }
}
