/*
 * Decides whether to start a trending reload. Staleness is read from the view model for the
 * current kind, or for both kinds in combined mode. The reload runs in the view lifecycle scope,
 * so it is cancelled with the view.
 */
package app.core

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.model.iptv.IptvVod

// When [trendingList] is non-empty and no trending is cached or it is stale, starts one trending
// refresh, unless one is still running or was already requested.
class TrendingStaleChecker(
    private val controller: VodBrowseFragment,
) {
    suspend fun check(trendingList: List<IptvVod>) {
        val stale = if (controller.isCombined()) {
            controller.viewModel.trendingStale(false) ||
                controller.viewModel.trendingStale(true)
        } else {
            controller.viewModel.trendingStale(controller.isSeries())
        }
        if (trendingList.isNotEmpty() && controller.trendingJob?.isActive != true &&
            !controller.trendingRequested && (controller.trendingList.isEmpty() || stale)
        ) {
            // Set before launching and never cleared here, so later calls start no further reload,
            // even after the job finishes.
            controller.trendingRequested = true
            controller.trendingJob = controller.viewLifecycleOwner.lifecycleScope.launch {
                val fresh = if (!controller.isCombined()) {
                    controller.viewModel.trendingInLibrary(controller.isSeries())
                } else {
                    controller.viewModel.trendingInLibrary(false) +
                        controller.viewModel.trendingInLibrary(true)
                }
                // Stream id lists are compared in order, so a reordered list also counts as
                // changed.
                if (fresh.isNotEmpty() &&
                    fresh.map { it.streamId } != controller.trendingList.map { it.streamId }
                ) {
                    controller.trendingList = fresh
                    if (controller.inDashboard) controller.scheduleFeaturedRotation()
                }
            }
        }
    }
}
