/*
 * Refreshes a browse fragment's VOD grid. sortedVod filters and sorts on Dispatchers.Default. Back
 * on the caller's context, the result is stored and logged, the parent's item-count text is set,
 * the adapter's list is replaced when it differs, and the grid, empty label and fade-in are
 * updated. A pending refresh deadline is consumed last.
 */
package app.core

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvVod

internal suspend fun VodBrowseFragment.updateGrid(
    allVod: List<IptvVod>, cat: String, query: String, sort: Int, fromUser: Boolean,
) {
    val filtered = withContext(Dispatchers.Default) {
        sortedVod(sort, cat, query, allVod, fromUser)
    }
    filteredVods = filtered
    val log = AppLog.logger
    log.setNextTag("DorroRio-Search")
    log.debug("updateGrid: allVod=${allVod.size} → sorted=${filtered.size} (cat=$cat, q='$query', sort=$sort) first='${filtered.firstOrNull()?.name ?: "-"}' last='${filtered.lastOrNull()?.name ?: "-"}'")

    // Update context bar item count
    val totalItems = (viewModel.vodTotalItems.value as Number).toInt()
    // Examples: an unknown total of 0 with 30 matches gives "30 items"; a query matching 5 of 200
    // gives "5/200"; no query with 150 shown of 200 gives "200 items". The text is empty in the
    // dashboard or when nothing matches.
    val lCtx = if (!inDashboard && filtered.isNotEmpty()) {
        if (totalItems <= 0) {
            "${filtered.size} items"
        } else if (query.isNotEmpty()) {
            "${filtered.size}/$totalItems"
        } else {
            "${maxOf(totalItems, filtered.size)} items"
        }
    } else {
        ""
    }
    (parentBase as? IptvFragment)?.setContextText(lCtx)

    val wasHidden = vodGrid.visibility != View.VISIBLE
    val oldItems = vodAdapter.items
    if (filtered != oldItems) {
        // The adapter's own list is edited in place, and ids are rebuilt in the same order from
        // the hash of "sourceId:streamId", so a stream keeps its id across updates.
        oldItems.clear()
        oldItems.addAll(filtered)
        vodAdapter.itemIds = oldItems.map { (it as IptvVod).let { v -> "${v.sourceId}:${v.streamId}" }.hashCode().toLong() }.toLongArray()
        vodAdapter.notifyDataSetChanged()
    }
    // Visibility is left untouched while a detail view is open or the dashboard is shown.
    if (!detailOpen && !inDashboard) {
        if (filtered.isEmpty()) {
            // Keep the grid while pages are still loading, show the empty label once done
            if (viewModel.vodLoading.value as Boolean) {
                vodGrid.visibility = View.VISIBLE
                emptyLabel.visibility = View.GONE
            } else {
                vodGrid.visibility = View.GONE
                emptyLabel.visibility = View.VISIBLE
            }
        } else {
            vodGrid.visibility = View.VISIBLE; emptyLabel.visibility = View.GONE
            // Fade the grid in when it was hidden before.
            if (wasHidden) { vodGrid.alpha = 0f; vodGrid.animate().alpha(1f).setDuration(220).start() }
            // Consume the pending refresh deadline once; only act on it if it hasn't passed yet.
            if (lastRefreshMs != 0L) {
                val wasLatest = SystemClock.uptimeMillis() <= lastRefreshMs
                lastRefreshMs = 0L
                if (wasLatest) {
                    // Posted, so updateCategoryView runs after this update has returned.
                    vodGrid.post { updateCategoryView() }
                }
            }
        }
    }
}
