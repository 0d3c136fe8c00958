package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.LoginActivity

/**
 * A sign-in started from a login dialog (ClickActionListener kind 0 with e-mail and password;
 * ActionClickListener kind 0 with the account id, password and e-mail, as the verify dialog's
 * "I've verified" repeats the sign-in): success opens the main screen, a failure is shown in the
 * status line.
 */
class LoginTask(
    private val activity: LoginActivity,
    private val email: String,
    private val password: String,
) : suspend (CoroutineScope) -> Unit {

    constructor(activity: LoginActivity, email: String, password: String, completion: Continuation<*>?) :
        this(activity, email, password)

    constructor(activity: LoginActivity, account: String, password: String, email: String, completion: Continuation<*>?) :
        this(activity, email, password)

    override suspend fun invoke(scope: CoroutineScope) {
        activity.setLoading(true)
        val result = LoginActivity.signInSuspend(activity, email.trim(), password)
        activity.setLoading(false)
        when (result) {
            is AuthResult.Failure -> activity.showStatus(result.message, true)
            else -> activity.navigateToMain()
        }
    }
}
