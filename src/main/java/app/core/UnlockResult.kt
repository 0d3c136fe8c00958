package app.core

/** Outcome of opening (or creating) the cloud data key. */
sealed class UnlockResult {
    object Ok : UnlockResult()

    object WrongPassword : UnlockResult()

    object NoKey : UnlockResult()

    data class Failed(val message: String) : UnlockResult()
}
