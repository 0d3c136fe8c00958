package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog
import app.core.SeededCategories
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates category list from background sync events for the current VOD source and caches it.
 */
internal class CategorySyncCollector(
  private val viewModel: IptvViewModel,
) : FlowCollector<SeededCategories?> {
  override suspend fun emit(ce: SeededCategories?) {
    val src = viewModel._vodSource ?: return
    // Events for another source are dropped, so a stale sync cannot replace the current source's
    // list.
    if (ce == null || ce.sourceId != src.id) return
    val sorted = ce.categories
    // Empty or unchanged lists skip both the disk write and the state update.
    if (sorted.isEmpty() || sorted == viewModel._vodCategories.value) return
    viewModel.saveCachedCategories(src.id, sorted)
    viewModel._vodCategories.value = sorted
    AppLog.log("IptvViewModel: category list updated from sync (${sorted.size})")
  }
}
