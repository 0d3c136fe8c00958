package app.core

/**
 * Sends a verification e-mail and shows the outcome in a dialog, with buttons
 * to confirm the address was verified or to send the e-mail again.
 */
internal suspend fun SettingsFragment.showVerifyEmailDialog() {
    // The e-mail is sent before the dialog opens, so every call sends once.
    val result = authRepo.sendVerificationEmail()
    // With no signed-in session, the message and Resend both get an empty address.
    val email = (authRepo.authState.value as? SessionToken)?.email ?: ""
    val message = when (result) {
        is AuthResult.Success -> "We sent a confirmation link to\n" + email +
                "\n\nIt can take a few minutes. Look in Spam / Promotions too (the sender is a Firebase 'noreply' address). Then press \"I've verified\"."
        is AuthResult.Failure -> "The e-mail could not be sent:\n" + result.message + "\n\nPress Resend to try again."
    }
    newDialogBuilder()
        .setTitle("Verify your e-mail")
        .setMessage(message)
        .setPositiveButton("I've verified") { _, _ -> doCheckVerified() }
        .setNeutralButton("Resend") { _, _ -> resendVerification(email) }
        .setNegativeButton("Later", null)
        .show()
}
