/*
 * Opens a settings row's action by kind: kind 0 starts the source picker, kind 1 shows the
 * Appearance list, and any other kind shows Display & tabs. Each list is rebuilt from the display
 * prefs on every open, so it shows current values, and it is handed to a SettingsDialogListener.
 */
package app.core

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The rows 0 "Source tools", 1 "Appearance" and 2 "Display & tabs" of the settings panel. */
class ToolsRowAction(private val fragment: SettingsFragment, private val kind: Int) : Initializer<Unit> {

    override fun invoke() {
        when (kind) {
            // The picker is launched in the view's lifecycle scope, so it is cancelled when the
            // fragment's view is destroyed.
            0 -> fragment.viewLifecycleOwner.lifecycleScope.launch { SourcePickerCoroutine(fragment) }
            1 -> {
                val prefs = fragment.getDisplayPrefs()
                val accent = AccentPalette.palettes[prefs.getAccentIndex()].name
                // An unset size reads back as 100, so a fresh install shows 100% for both sizes.
                fragment.createDialogBuilder()
                    .setTitle("Appearance")
                    .setItems(
                        arrayOf(
                            "Colour:  $accent",
                            "Interface size:  " + prefs.prefs.getInt("uiZoom", 100) + "%",
                            "Text size:  " + prefs.prefs.getInt("textPct", 100) + "%",
                        ),
                        SettingsDialogListener(fragment, 0),
                    )
                    .setNegativeButton("Close", null)
                    .show()
            }
            else -> {
                val prefs = fragment.getDisplayPrefs()
                // The listener gets 2 here but 0 for Appearance, so each list has its own
                // listener.
                fragment.createDialogBuilder()
                    .setTitle("Display & tabs")
                    .setItems(
                        arrayOf(
                            "Movies & series:  " + if (prefs.isCombinedVod()) "one VOD tab" else "separate tabs",
                            "Sports tab:  " + if (prefs.isSportsEnabled()) "on" else "off",
                            "Trailers:  " + if (prefs.prefs.getBoolean("trailerInApp", true)) "play in DorroRio" else "open in another app",
                        ),
                        SettingsDialogListener(fragment, 2),
                    )
                    .setNegativeButton("Close", null)
                    .show()
            }
        }
    }
}
