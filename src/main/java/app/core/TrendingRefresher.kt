package app.core

// Re-reads trending from the library and, if its stream ids changed, stores it as the cached
// trending list and (when in the dashboard) reschedules the featured rotation.
class TrendingRefresher(
    private val controller: VodBrowseFragment,
) {
    suspend fun refresh() {
        val fresh = if (!controller.isCombined()) {
            controller.viewModel.trendingInLibrary(controller.isSeries())
        } else {
            // Combined mode puts the non-series list before the series list.
            controller.viewModel.trendingInLibrary(false) +
                controller.viewModel.trendingInLibrary(true)
        }
        // Empty results never replace the cached list, and ids are compared in order, so a
        // reordering counts as a change.
        if (fresh.isNotEmpty() && fresh.map { it.streamId } != controller.trendingList.map { it.streamId }) {
            controller.trendingList = fresh
            if (controller.inDashboard) controller.scheduleFeaturedRotation()
        }
    }
}
