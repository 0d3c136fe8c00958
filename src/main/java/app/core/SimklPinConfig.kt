package app.core

/**
 * A device-link code: the code the user types at verificationUrl, the device code the app polls
 * with, and the lifetime and polling interval in seconds. Trakt's device code and Simkl's PIN both
 * come back in this form.
 */
class SimklPinConfig(
    val expiresIn: Int,
    val userCode: String,
    val verificationUrl: String,
    val deviceCode: String,
    val interval: Int,
)
