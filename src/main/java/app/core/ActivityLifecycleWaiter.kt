package app.core

import android.view.View
import androidx.lifecycle.whenStateAtLeast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import tv.dorrorio.app.MainActivity

// MainActivity.onCreate launches it in its lifecycle scope.
class ActivityLifecycleWaiter(
    private val activity: MainActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = waitForDestroy(activity)
}

private suspend fun waitForDestroy(wait: MainActivity) {
    // DESTROYED is the lowest lifecycle state, so every state meets this minimum.
    wait.lifecycle.whenStateAtLeast(
        androidx.lifecycle.Lifecycle.State.DESTROYED,
        lifecycleBlock(wait)
    )
}

// For as long as the activity lives, a D-pad press that finds nothing focused gets the focus back on
// the activity's content (MainActivity.dispatchKeyEvent); the restorer goes when the activity does.
private fun lifecycleBlock(activity: MainActivity): suspend CoroutineScope.() -> Unit = {
    val restorer = FocusRestorer(activity.findViewById<View>(android.R.id.content))
    CoroutineUtils.focusRestorer = restorer
    try {
        awaitCancellation()
    } finally {
        if (CoroutineUtils.focusRestorer === restorer) CoroutineUtils.focusRestorer = null
    }
}
