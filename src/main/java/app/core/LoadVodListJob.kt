package app.core

import android.view.View
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Loads the VOD list off the main thread after a short delay and shows it in the grid. */
class LoadVodListJob(
    private val screen: VodBrowseFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // All view changes below run on the caller's context after the delay.
        delay(200L)
        // Leave the dashboard: reset the category and hide the dashboard view.
        if (screen.inDashboard) {
            screen.inDashboard = false
            screen.selectedCategory = "All"
            screen.dashboardScrollView.visibility = View.GONE
        }
        screen.vodGrid.visibility = View.VISIBLE
        screen.emptyLabel.visibility = View.GONE

        // Only loadAll runs on the IO dispatcher.
        val loaded = withContext(Dispatchers.IO) { screen.loadAll() }
        // An empty load keeps the previous list, but the grid is still reloaded.
        if (loaded.isNotEmpty()) screen.allVods = loaded
        screen.reloadVodList()
    }
}
