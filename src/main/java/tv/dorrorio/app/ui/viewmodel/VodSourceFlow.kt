/*
 * Adapts a flow of source lists into a flow of the picked source per emission. Each collect
 * subscribes upstream anew, wrapping the collector in VodSourceCollector.
 */
package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvSource

internal class VodSourceFlow(
    private val upstream: Flow<List<IptvSource>>,
    private val model: IptvViewModel,
) : Flow<IptvSource?> {
    override suspend fun collect(collector: FlowCollector<IptvSource?>) {
        upstream.collect(VodSourceCollector(collector, model))
    }
}
