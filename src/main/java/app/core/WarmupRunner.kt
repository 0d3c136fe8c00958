package app.core

// Pushes the settings state's preferences; any failure is ignored.
class WarmupRunner(
    private val repository: SettingsFragment,
) {
    suspend fun warmup() {
        // runCatching also catches cancellation, so a cancelled warmup returns normally.
        runCatching {
            val state = SettingsFragment.getSettingsState(repository)
            state.pushPreferences()
        }
    }
}
