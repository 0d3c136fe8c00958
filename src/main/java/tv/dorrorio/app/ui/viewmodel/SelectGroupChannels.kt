package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog
import app.core.IptvSyncService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.model.iptv.IptvChannel

/**
 * Collects the channel list for the selected [group] into [_channelsInGroup].
 * A null group or "All" selects every channel.
 */
internal suspend fun IptvViewModel.selectGroupChannels(group: String?) {
    val repo = iptvRepository
    val flow: Flow<List<IptvChannel>> =
        if (group == null || group == "All") {
            repo.observeAllChannels()
        } else if (group == "Favorites") {
            repo.observeFavoriteChannels()
        } else {
            // Observes the channels table for rows of this group
            val channelDao = (repo as IptvSyncService).channelDao
            // Reads only the iptv_channels table, queried for this group name.
            channelDao.observeByGroup(group).map { rows -> rows.map { it.toModel() } }
        }
    flow
        .catch { e -> AppLog.e(e, "IptvViewModel: channel group collector failed for [$group]") }
        .collect { channels -> _channelsInGroup.value = channels }
}
