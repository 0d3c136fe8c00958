package app.core

import tv.dorrorio.app.R

internal class ShowProfilesDialog(
    private val fragment: SettingsFragment,
) {
    suspend fun run() {
        val profiles = fragment.themeStore.getProfiles()
        // The add entry appears only below six profiles, after all profile labels, so its index
        // equals profiles.size.
        val labels = profiles.map { p ->
            p.name + if (p.id == fragment.themeStore.activeId) "  (current)" else ""
        } + if (profiles.size < 6) listOf("+  Add profile") else emptyList()

        ThemedDialogBuilder(fragment.requireContext(), R.style.DorroRioDialog)
            .setTitle("Profiles")
            .setItems(labels.toTypedArray(), SourceChoiceListener(profiles, fragment))
            .setNegativeButton("Close", null)
            .show()
    }
}
