package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Pre-warms category list from disk for each emitted source while live categories are not yet set.
 */
internal class CategoryPreWarmCollector(
  private val scope: CoroutineScope,
  private val viewModel: IptvViewModel,
) : FlowCollector<IptvSource?> {
  override suspend fun emit(source: IptvSource?) {
    source ?: return
    // A failed disk read counts as an empty cache, so pre-warm is skipped rather than ending the
    // flow.
    val cached = try {
      viewModel.loadCachedCategories(source.id)
    } catch (e: Throwable) {
      emptyMap()
    }
    // Never overwrites categories that are already set, so disk data cannot replace a live list.
    if (cached.isNotEmpty() && viewModel._vodCategories.value.isEmpty()) {
      viewModel._vodCategories.value = cached
      AppLog.log("IptvViewModel: pre-warmed ${cached.size} categories from disk")
    }
  }
}
