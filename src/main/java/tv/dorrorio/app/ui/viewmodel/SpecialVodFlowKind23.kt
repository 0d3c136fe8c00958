package tv.dorrorio.app.ui.viewmodel

import app.core.IptvSyncService
import app.core.MappedRowsFlow
import app.core.QueryBlock
import app.core.VodDaoImpl
import app.core.createTableFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Emits the observed VOD table rows when [source] is null, or an empty
 * list when [source] is non-null.
 */
internal suspend fun IptvViewModel.emitVodFlowKind23(
    collector: FlowCollector<Any?>,
    source: IptvSource?,
) {
    // A non-null source gets one empty list and completes. Only a null source reads the iptv_vod
    // table.
    val flow: Flow<Any?> = if (source != null) flowOf(emptyList<Any?>())
        else {
            val vodDao = (iptvRepository as IptvSyncService).vodDao as VodDaoImpl
            MappedRowsFlow(createTableFlow(vodDao.db, arrayOf("iptv_vod"), QueryBlock(23)), 2)
        }
    // Suspends until the chosen flow completes, so a table flow keeps this coroutine busy.
    collector.emitAll(flow)
}
