package app.core

/** The account state the settings panel shows: signed in ([SessionToken]) or [SignedOut]. */
sealed class AuthPayload

/** A signed-in account: its label (the e-mail), the user id it signs with, and the e-mail. */
data class SessionToken(
    @JvmField val accountLabel: String,
    @JvmField val token: String,
    @JvmField val email: String,
) : AuthPayload()

object SignedOut : AuthPayload()
