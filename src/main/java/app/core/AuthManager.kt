package app.core

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The login screen's view of the account, handing on to the app's [AuthRepository]. */
class AuthManager(val context: Context) : KoinComponent {
    private val repository: AuthRepository by inject()

    fun isSignedIn(): Boolean = repository.isSignedIn()

    /** The signed-in user id, or "" when signed out. */
    fun currentUserId(): String = repository.userId() ?: ""

    suspend fun signIn(email: String, password: String): AuthResult = repository.signIn(email, password)

    suspend fun checkVerified(): Boolean = repository.checkVerified()

    suspend fun sendPasswordReset(email: String): AuthResult = repository.sendPasswordReset(email)

    suspend fun resendCode(): AuthResult = repository.resendVerification()
}
