/*
 * Loads the profiles and lists them in a dialog, tagging the active one "(current)" and adding an
 * add-profile entry while fewer than six profiles exist; taps on items go to SourceChoiceListener.
 */
package app.core

import android.app.AlertDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.R

// The settings panel's "Manage profiles" row launches it in the panel's lifecycle scope.
internal class ShowProfilesDialog(
    private val fragment: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val profiles = fragment.profileRepository.getProfiles()
        val labels = profiles.map { p ->
            p.name + if (p.id == fragment.profileRepository.activeId) "  (current)" else ""
        } + if (profiles.size < 6) listOf("+  Add profile") else emptyList()

        AlertDialog.Builder(fragment.requireContext(), R.style.DorroRioDialog)
            .setTitle("Profiles")
            .setItems(labels.toTypedArray(), SourceChoiceListener(profiles, fragment))
            .setNegativeButton("Close", null)
            .show()
    }
}
