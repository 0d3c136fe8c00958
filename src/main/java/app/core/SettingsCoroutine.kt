package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The settings panel's "Add profile" save (MultiCaseFunction kind 4): adds the profile ([name],
 * [colorIdx]) in the app-wide scope; the panel's profile rows follow the profiles flow.
 */
class SettingsCoroutine(
    private val fragment: SettingsFragment,
    private val name: String,
    private val colorIdx: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getProfileRepository().addProfile(name, colorIdx)
    }
}
