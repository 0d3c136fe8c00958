/*
 * Selects the given profile in the caller's context, then switches to the main dispatcher so the
 * fragment refreshes its profile list there.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ParallelCategoryLoader(
    private val fragment: SettingsFragment,
    private val profile: ProfileItem
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getProfileRepository().selectProfile(profile.id)
        withContext(Dispatchers.Main) {
            fragment.refreshProfiles()
        }
    }
}
