/*
 * Turns the chosen source into a live list of VOD items for the dashboard. It settles the category
 * names once per call, then merges one row query per category into a single list. A null source
 * gives one empty list. The category set stays fixed for the life of the returned flow.
 */
package tv.dorrorio.app.ui.viewmodel

import app.core.IptvSyncService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod

internal class IptvViewModelFlatMapLatest3(private val model: IptvViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<IptvVod>>, source: IptvSource?) {
        val flow = if (source == null) flowOf(emptyList<IptvVod>()) else categoryFlow(source)
        collector.emitAll(flow)
    }

    private suspend fun categoryFlow(source: IptvSource): Flow<List<IptvVod>> {
        val hints = model.dashboardCategoryHints
        val sourceId = source.id
        // If reading the stats throws, an empty map is used instead, so selection falls through to
        // the later branches.
        val data = runCatching { model.iptvRepository.observeCategoryStats(sourceId).first() }.getOrDefault(emptyMap())
        // Hints first, then stats, then cached MAG categories, then the largest groups of the source
        val top5 = when {
            hints.isNotEmpty() && data.isEmpty() -> hints
            // Hints keep their lead, then both top lists from the stats follow, and distinct drops
            // any repeats across the three.
            data.isNotEmpty() -> (hints + IptvViewModel.dashboardVodTop(data, false) + IptvViewModel.dashboardVodTop(data, true)).distinct()
            source.type == IptvSourceType.MAG -> {
                model.loadCachedCategories(sourceId).values.toList().take(5)
            }
            else -> {
                val cats = model.iptvRepository.observeCategoryGroups(sourceId).first()
                cats.entries
                    .filter { it.key.isNotBlank() }
                    .sortedByDescending { it.value.size }
                    .take(5)
                    .map { it.key }
            }
        }
        if (top5.isEmpty()) return flowOf(emptyList())
        val repo = model.iptvRepository as IptvSyncService
        // Repeats and blank names are removed here, since hints and cached values are not checked
        // earlier.
        val categories = top5.distinct().filter { it.isNotBlank() }
        if (categories.isEmpty()) return flowOf(emptyList())
        // Spread about 300 items over the categories, between 30 and 60 each
        val perCategory = (300 / categories.size).coerceIn(30, 60)
        // combine waits until every category query has emitted once, then re-emits on any change;
        // items are concatenated in category order.
        return combine(
            categories.map { cat ->
                repo.vodDao.observeCategoryTop(sourceId, cat, perCategory).map { rows -> rows.map { it.toModel() } }
            },
        ) { arrays ->
            arrays.flatMap { it }
        }
    }
}
