package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/** Emits the category counts of [source] from the repository; emits nothing when there is no source or it is a MAG source. */
internal suspend fun IptvViewModel.emitSourceCategories(
  collector: FlowCollector<Any?>,
  source: IptvSource?,
) {
  val result = when {
    // MAG sources get an empty flow, so the collector receives no counts instead of a repository
    // query.
    source == null || source.type == IptvSourceType.MAG -> emptyFlow()
    else -> iptvRepository.observeCategoryCounts(source.id)
  }
  // Suspends for as long as the chosen flow keeps emitting.
  collector.emitAll(result)
}
