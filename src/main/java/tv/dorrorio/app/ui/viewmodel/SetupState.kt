package tv.dorrorio.app.ui.viewmodel

/** UI state for the setup flow. */
sealed class SetupState {
    object Idle : SetupState()
    object Testing : SetupState()
    /**
     * Saved holds an id and a message; Error holds only a message.
     */
    data class Saved(val id: Long, val message: String) : SetupState()
    object Done : SetupState()
    data class Error(val message: String) : SetupState()
}
