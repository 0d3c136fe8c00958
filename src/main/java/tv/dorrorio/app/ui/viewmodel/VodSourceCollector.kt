/*
 * Reduces each emitted list of sources to the one chosen by pickVodSource and relays that choice
 * to the downstream collector.
 */
package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvSource

internal class VodSourceCollector(
    private val downstream: FlowCollector<IptvSource?>,
    private val model: IptvViewModel,
) : FlowCollector<List<IptvSource>> {
    override suspend fun emit(value: List<IptvSource>) {
        downstream.emit(model.pickVodSource(value))
    }
}
