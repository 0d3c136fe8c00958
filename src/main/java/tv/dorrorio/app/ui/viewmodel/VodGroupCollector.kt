/*
 * Regroups each emitted VOD list into a map keyed by group title before passing it downstream; an
 * empty list gives an empty map.
 */
package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvVod

internal class VodGroupCollector(
    private val downstream: FlowCollector<Map<String, List<IptvVod>>>,
) : FlowCollector<List<IptvVod>> {
    override suspend fun emit(value: List<IptvVod>) {
        val map = mutableMapOf<String, MutableList<IptvVod>>()
        value.forEach { item ->
            val key = item.groupTitle
            // mutableMapOf keeps insertion order, so groups follow first appearance and items keep
            // upstream order.
            map.getOrPut(key) { mutableListOf() }.add(item)
        }
        downstream.emit(map)
    }
}
