/*
 * Handles a tap in the profile list by position. A position past the last profile opens the editor
 * with no profile. Any other position opens a second dialog for that profile. Repository work runs
 * as coroutines in the fragment's lifecycle scope, and the repository is fetched from Koin on each
 * click.
 */
package app.core

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import tv.dorrorio.app.R

/**
 * The settings panel's "Manage profiles" list: a profile row offers switch, rename / recolour and
 * remove; the row after the profiles ("+  Add profile") opens the editor for a new one. Switching
 * or removing recreates the screen, so it shows the active profile's data.
 */
class SourceChoiceListener(
    private val profiles: List<ProfileItem>,
    private val fragment: Fragment,
) : DialogInterface.OnClickListener, KoinComponent {

    /**
     * which is used as an index into profiles, so the dialog's rows must be in the same order as
     * that list; with 3 profiles, 0–2 pick a profile and 3 is the add row.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        val repository = get<ProfileRepository>()
        // Coroutines launched here are cancelled when the fragment's lifecycle is destroyed.
        val scope = fragment.lifecycleScope
        if (which >= profiles.size) {
            // The callback's name and colour index arrive untyped and are cast to String and Int
            // below.
            FlowUtils.showProfileOptions(context, null) { name: Any?, colorIdx: Any? ->
                scope.launch {
                    // A null result means the repository refused to add the profile.
                    if (repository.addProfile(name as String, colorIdx as Int) == null) {
                        Toast.makeText(context, "At most 6 profiles", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Returning here keeps the add row from reaching profiles[which], which would be out
            // of range.
            return
        }
        val profile = profiles[which]
        AlertDialog.Builder(context, R.style.DorroRioDialog)
            .setTitle(profile.name)
            .setItems(arrayOf("Switch to this profile", "Rename / colour", "Remove")) { _, option ->
                when (option) {
                    // Option 0 switches, 1 edits, and any other index asks to remove.
                    0 -> scope.launch {
                        repository.selectProfile(profile.id)
                        // The recreate waits until selectProfile has finished in the coroutine, so
                        // the new screen reads the new active profile.
                        fragment.activity?.recreate()
                    }
                    1 -> FlowUtils.showProfileOptions(context, profile) { name: Any?, colorIdx: Any? ->
                        scope.launch { repository.updateProfile(profile.id, name as String, colorIdx as Int) }
                    }
                    else -> AlertDialog.Builder(context, R.style.DorroRioDialog)
                        .setTitle("Remove ${profile.name}?")
                        .setMessage("Its favourites, watch later list and history are removed too.")
                        .setPositiveButton("Remove") { _, _ ->
                            scope.launch {
                                // The active id is compared before removal, because removing the
                                // profile can change activeId.
                                val wasActive = profile.id == repository.activeId
                                // A false result means the repository kept the profile.
                                if (!repository.removeProfile(profile.id)) {
                                    Toast.makeText(context, "The last profile can't be removed", Toast.LENGTH_SHORT).show()
                                } else if (wasActive) {
                                    // Only removing the active profile recreates the screen;
                                    // removing another leaves it as is.
                                    fragment.activity?.recreate()
                                }
                            }
                        }
                        .setNegativeButton("Cancel", null)
                        .show()
                }
            }
            .show()
    }
}
