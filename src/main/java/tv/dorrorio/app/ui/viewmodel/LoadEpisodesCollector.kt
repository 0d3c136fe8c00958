package tv.dorrorio.app.ui.viewmodel

import app.core.MutableProfileState
import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvVod

private class LoadEpisodesCollector<T>(private val model: IptvViewModel) : FlowCollector<List<IptvVod>> {
    /**
     * Each emission replaces the whole episode list rather than appending to it.
     */
    override suspend fun emit(value: List<IptvVod>) {
        (model._episodes as MutableProfileState<List<IptvVod>>).value = value
    }
}
