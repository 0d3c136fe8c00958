/*
 * Collects the view model's playlist data and reacts to each emission in the given scope: with no
 * sources it starts login, otherwise it rebuilds the content rows or shows the full dashboard.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import tv.dorrorio.app.ui.viewmodel.PlaybackViewModel

// Collects the view model's data, keeping the previous emission to compare each new one against.
internal suspend fun CollectDataFlowJob(lifecycleScope: CoroutineScope, viewModel: PlaybackViewModel, collector: FlowCollector<Unit>) {
  var prev: PlaylistData? = null
  viewModel.data.collect {
    // True only when nothing but watch progress, continue-watching and profiles changed since the
    // previous emission; the first emission gives false, so it shows the dashboard.
    val isSameIgnoringProgress = prev?.let { prev -> prev.copy(watchProgress = it.watchProgress, continueWatching = it.continueWatching, profiles = it .profiles) == it } ?: false
    prev = it
    if (it.sources.isEmpty()) {
      lifecycleScope.launch {
        startLogin()
      }
    } else {
      lifecycleScope.launch {
        if (isSameIgnoringProgress) {
          rebuildContentRows(it)
        } else {
          showDashboard(it)
        }
      }
    }
  }
}
