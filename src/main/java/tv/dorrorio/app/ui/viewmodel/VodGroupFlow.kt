/*
 * Wraps a flow of VOD lists so that collecting it yields group-title maps. Each collect starts a
 * fresh upstream collection through a new VodGroupCollector.
 */
package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvVod

internal class VodGroupFlow(
    private val upstream: Flow<List<IptvVod>>,
) : Flow<Map<String, List<IptvVod>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, List<IptvVod>>>) {
        upstream.collect(VodGroupCollector(collector))
    }
}
