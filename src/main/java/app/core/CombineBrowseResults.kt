package app.core

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.model.iptv.IptvVod
import kotlin.coroutines.Continuation

/**
 * Shows the cached browse lists for every flag at once, then, if any of them is
 * stale (older than 24 h for top rated / all time, else 6 h), reloads all of them
 * concurrently and shows the fresh result. Results for an outdated [requestId]
 * are dropped.
 */
internal suspend fun CoroutineScope.combineBrowseResults(
    fragment: TrendingFragment,
    flags: List<Boolean>,
    requestId: Int,
    sort: BrowseCategory,
    query: String?,
) {
    val cached = mergeLists(flags.map { flag -> fragment.getViewModel().browseCached(sort, flag, query) })
    // A different fragment.requestId means a newer request replaced this one, so these results
    // must not reach the grid.
    if (requestId != fragment.requestId) {
        return
    }
    TrendingFragment.updateResults(fragment, cached, cached.isEmpty())

    // 86_400_000 ms is 24 h and 21_600_000 ms is 6 h. One stale flag reloads every flag.
    val stale = flags.any { flag ->
        fragment.getViewModel().browseStale(
            sort,
            flag,
            query,
            if (sort == BrowseCategory.TOP_RATED || sort == BrowseCategory.ALL_TIME) 86_400_000L else 21_600_000L
        )
    }
    if (stale) {
        val fresh = mergeLists(
            flags.map { flag -> async { fragment.fetchBrowseList(sort, flag, query) } }.awaitAll()
        )
        if (requestId != fragment.requestId) {
            return
        }
        // An empty reload keeps the cached titles on screen.
        TrendingFragment.updateResults(fragment, fresh.ifEmpty { cached }, false)
    } else {
        TrendingFragment.updateResults(fragment, cached, false)
    }
    // Tied to the view's lifecycle, so it is cancelled with the view.
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        fragment.afterBrowseLoaded(requestId, flags)
    }
}

/** Round-robin interleave of several lists: first items of each, then second items, and so on. */
internal fun mergeLists(lists: List<List<IptvVod>>): List<IptvVod> {
    if (lists.size == 1) return lists[0]
    val base = ArrayList<IptvVod>()
    // maxOf throws NoSuchElementException when lists is empty.
    val longest = lists.maxOf { it.size }
    // Example: [a1, a2, a3] and [b1] give a1, b1, a2, a3.
    for (column in 0 until longest) for (list in lists) {
        val vod = list.getOrNull(column) ?: continue
        base.add(vod)
    }
    return base
}

/** TrendingFragment.reload's job: the browse lists of [flags] for one request. */
class CombineBrowseResults(
    private val flags: List<Boolean>,
    private val requestId: Int,
    private val fragment: TrendingFragment,
    private val sort: BrowseCategory,
    private val query: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.combineBrowseResults(fragment, flags, requestId, sort, query)
}

/**
 * After a load has shown its titles: when focus was lost while the grid was rebuilt (the focused
 * poster went away), the first title takes it, so the remote keeps working.
 */
internal fun TrendingFragment.afterBrowseLoaded(requestId: Int, flags: List<Boolean>) {
    if (requestId != this.requestId) return
    val root = view ?: return
    if (root.findFocus() == null && adapter.items.isNotEmpty()) {
        recyclerView.requestFocus()
    }
}
