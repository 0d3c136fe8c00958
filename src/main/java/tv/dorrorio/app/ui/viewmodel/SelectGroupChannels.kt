package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog
import app.core.ChannelDaoImpl
import app.core.ChannelGroupQuery
import app.core.MappedRowsFlow
import app.core.createTableFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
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
            val channelDao = repo.channelDao as ChannelDaoImpl
            // Reads only the iptv_channels table, queried for this group name.
            MappedRowsFlow(createTableFlow(channelDao.db, arrayOf("iptv_channels"), ChannelGroupQuery(group, 0)), 5)
        }
    flow
        .catch { e -> AppLog.e(e, "IptvViewModel: channel group collector failed for [$group]") }
        .collect { channels -> _channelsInGroup.value = channels }
}
