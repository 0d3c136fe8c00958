package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** After the weather place was cleared ("Automatic"): the weather is fetched for the automatic place. */
class ClearPlaceTask(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { fragment.getRemoteStore().refresh(true) }
    }
}
