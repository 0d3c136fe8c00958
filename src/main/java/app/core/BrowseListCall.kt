package app.core

import tv.dorrorio.app.data.model.iptv.IptvVod

/** Loads one browse list for [sort] and [flag] through the fragment's view model. */
internal suspend fun TrendingFragment.fetchBrowseList(
    sort: BrowseCategory,
    flag: Boolean,
    query: String?,
): List<IptvVod> = getViewModel().browseList(sort, flag, query)
