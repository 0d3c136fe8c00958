package app.core

import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import tv.dorrorio.app.SplashActivity
import tv.dorrorio.app.DorroRioApp

/**
 * Starts the sync, waits a bounded time for it to finish, keeps the splash up for a
 * minimum time and then fades the content out.
 */
private suspend fun splashTimingCoroutine(activity: SplashActivity, startTime: Long) {
    // Checked on IO before the sync starts, so it reflects content already stored.
    val cached = withContext(Dispatchers.IO) { activity.syncSplashSources() }
    activity.syncManager.startSync(force = false)
    val app = DorroRioApp.instance
    // The application scope keeps seeding running after this activity finishes.
    app.scope.launch { activity.seedPlaceholder() }
    activity.syncManager.syncState
        .flowWithLifecycle(activity.lifecycle)
        .onEach { state -> activity.onSyncState(state) }
        .launchIn(activity.lifecycleScope)
    val minDelay = if (cached) SPLASH_MIN_CACHED_MS else SPLASH_MIN_FETCHING_MS

    // Longest wait for the sync to reach a final state.
    val maxWait = if (cached) SPLASH_MAX_CACHED_MS else SPLASH_MAX_FETCHING_MS

    val current = activity.syncManager.syncState.value
    // A failure also counts as a final state here: anything past Idle and Syncing is final.
    val syncDone = if (current.isFinal()) {
        true
    } else {
        // A timeout yields null, so syncDone is false rather than an exception.
        withTimeoutOrNull(maxWait) {
            activity.syncManager.syncState.first { it.isFinal() }
            true
        } != null
    }

    AppLog.tag("Splash").i("syncDone=$syncDone cached=$cached")

    val elapsed = System.currentTimeMillis() - startTime
    // The minimum counts from startTime, so time spent waiting is included; e.g. fetching with 800
    // ms elapsed waits 400 ms more.
    if (elapsed < minDelay) delay(minDelay - elapsed)

    // The activity finishes only after the 160 ms fade completes.
    activity.findViewById<View>(android.R.id.content)!!.animate()
        .alpha(0f).setDuration(160L)
        .withEndAction { activity.finishStops() }
        .start()
}

/** The coroutine SplashActivity.onCreate launches in its lifecycle scope. */
class SplashTimingCoroutine(
    private val activity: SplashActivity,
    private val startTime: Long,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = splashTimingCoroutine(activity, startTime)
}

private fun SyncState.isFinal() = this !is SyncState.Idle && this !is SyncState.Syncing

// Makes sure the placeholder profile exists and is the active one; a failure is swallowed.
suspend fun SplashActivity.seedPlaceholder() = SafeRunCoroutine(preloader.value)

internal const val SPLASH_MAX_CACHED_MS = 350L
internal const val SPLASH_MAX_FETCHING_MS = 6_000L
internal const val SPLASH_MIN_CACHED_MS = 350L
internal const val SPLASH_MIN_FETCHING_MS = 1_200L
