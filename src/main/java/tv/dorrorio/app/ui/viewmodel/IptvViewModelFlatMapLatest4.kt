package tv.dorrorio.app.ui.viewmodel

import app.core.IptvSyncService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod

internal class IptvViewModelFlatMapLatest4(private val model: IptvViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<IptvVod>>, source: IptvSource?) {
        // A null source gives one empty list. Otherwise the query for this source with 120 is run,
        // and each emitted row list becomes a model list.
        val flow = if (source == null) flowOf(emptyList<IptvVod>()) else { val repo = model.iptvRepository as IptvSyncService; val sourceId = source.id; repo.vodDao.observeRecent(sourceId, 120).map { rows -> rows.map { it.toModel() } } }
        collector.emitAll(flow)
    }
}
