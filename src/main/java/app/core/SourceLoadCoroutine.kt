package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The startup page picked in Settings (DialogClickListener kind 6), run in the app's scope. */
class SourceLoadCoroutine(
    private val host: SettingsFragment,
    private val request: SourceRequest,
) : suspend (CoroutineScope) -> Unit {

    constructor(host: SettingsFragment, request: SourceRequest, completion: Continuation<*>?) : this(host, request)

    override suspend fun invoke(scope: CoroutineScope) {
        // Stores the request as the startup tab.
        host.getProfileRepository().updateStartupTab(request)
    }
}
