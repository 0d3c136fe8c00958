/*
 * Feeds VOD rows into a caller-supplied collector. A non-null source short-circuits to one empty
 * list and then completes. A null source opens a Room observable query over iptv_vod and converts
 * each row to its model before forwarding.
 */
package tv.dorrorio.app.ui.viewmodel

import androidx.room.coroutines.createFlow
import app.core.IptvDispatchLambda
import app.core.IptvSyncService
import app.core.ProfileDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Emits the observed VOD table rows when [source] is null, or an empty
 * list when [source] is non-null.
 */
internal suspend fun IptvViewModel.emitVodFlowKind23(
    collector: FlowCollector<Any?>,
    source: IptvSource?,
) {
    val flow: Flow<Any?> = if (source != null) flowOf(emptyList<Any?>())
        else {
            val vodDao = (iptvRepository as IptvSyncService).vodDao as ProfileDao
            // Room re-runs the IptvDispatchLambda(23) block whenever iptv_vod is invalidated, so a
            // new mapped list is emitted on every table change until collection is cancelled.
            createFlow(vodDao.__db, false, arrayOf("iptv_vod"), IptvDispatchLambda(23))
                .map { rows -> (rows as List<IptvVodEntity>).map { it.toModel() } }
        }
    collector.emitAll(flow)
}
