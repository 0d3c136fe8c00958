package tv.dorrorio.app.ui.viewmodel

import app.core.IptvDaoImpl
import app.core.IptvSyncService
import app.core.VodListQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import app.core.yy

internal class IptvViewModelFlatMapLatest4(private val model: IptvViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<IptvVod>>, source: IptvSource?) {
        // A null source gives one empty list. Otherwise the query for this source with 120 is run,
        // and each emitted array becomes a list.
        val flow = if (source == null) flowOf(emptyList<IptvVod>()) else { val repo = model.iptvRepository as IptvSyncService; val sourceId = source.id; yy.h((repo.profileDao as IptvDaoImpl).db, arrayOf("iptv_vod"), VodListQuery(sourceId, 120)).map { it.asList() } }
        collector.emitAll(flow)
    }
}
