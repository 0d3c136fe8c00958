/*
 * Pushes each emitted episode list into the view model's _episodes state flow, replacing its
 * previous value.
 */
package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvVod

private class LoadEpisodesCollector<T>(private val model: IptvViewModel) : FlowCollector<List<IptvVod>> {
    /**
     * The cast throws ClassCastException if _episodes is not a MutableStateFlow.
     */
    override suspend fun emit(value: List<IptvVod>) {
        (model._episodes as MutableStateFlow<List<IptvVod>>).value = value
    }
}
