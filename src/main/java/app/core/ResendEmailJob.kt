/*
 * Resends the verification email through the fragment's sync controller and shows a toast. On
 * success the toast names the address; on failure it shows the failure's own message. Any other
 * result type throws NoWhenBranchMatchedException.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The verify dialog's "Resend" (DialogClickListener kind 10) launches it.
class ResendEmailJob(
    private val view: SettingsFragment,
    private val address: String,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The continuation is ignored; this constructor only accepts callers that pass one.
     */
    constructor(view: SettingsFragment, address: String, completion: Continuation<*>?) : this(view, address)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val authRepository: AuthRepository = view.getSyncController()
        val result = authRepository.resendVerification()
        val message: String
        if (result is AuthResultSuccess) {
            message = "Sent again to $address — check Spam too"
            view.showToast(message)
        } else {
            if (result !is AuthFailure) {
                throw NoWhenBranchMatchedException()
            }
            message = result.message
            view.showToast(message)
        }
    }
}
