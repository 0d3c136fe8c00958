package app.core

suspend fun TrendingLoaderCoroutine(owner: VodBrowseFragment) {
    val trending = if (!owner.isCombined()) {
        owner.viewModel.trendingCached(owner.isSeries())
    } else {
        // The combined view joins the false list and then the true list, in that order.
        owner.viewModel.trendingCached(false) +
            owner.viewModel.trendingCached(true)
    }
    // Keep a list that is already set; start the hero rotation only on the dashboard.
    if (trending.isNotEmpty() && owner.trendingList.isEmpty()) {
        owner.trendingList = trending
        if (owner.inDashboard) {
            owner.scheduleFeaturedRotation()
        }
    }
}
