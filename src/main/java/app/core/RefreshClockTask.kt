package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * After "Clock & weather" was saved (ClickActionListener kind 3), in the app's scope: the weather
 * is fetched again, so a turned-on weather or a unit change shows at once.
 */
class RefreshClockTask(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { fragment.getRemoteStore().refresh(true) }
    }
}
