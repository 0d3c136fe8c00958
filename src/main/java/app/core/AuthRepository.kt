package app.core

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await

/**
 * The optional account: e-mail/password sign-in through Firebase Auth. A new account is marked
 * "verifyPending" (prefs "cloud_sync_state", which CloudSyncManager reads) until its e-mail
 * address is verified; while it is pending, sign-in answers "EMAIL_NOT_CONFIRMED" and cloud
 * sync stays off.
 */
class AuthRepository(private val context: Context) {
    /**
     * The login screen's own instance, on the service address and key of BuildConfig (which the
     * FirebaseAuth stand-in reads as Firebase reads its app's generated configuration).
     */
    constructor(url: String, anonKey: String, authManager: AuthManager) : this(authManager.context)

    @JvmField val auth: FirebaseAuth = FirebaseAuth.getInstance()

    private val syncState by lazy { context.getSharedPreferences("cloud_sync_state", Context.MODE_PRIVATE) }
    val authState: StateFlow<AuthPayload> = payload.asStateFlow()

    private companion object {
        /** One account a process, so every instance tells the same state. */
        val payload = MutableStateFlow<AuthPayload>(SignedOut)
    }

    init {
        publish()
    }

    private fun publish() {
        val user = runCatching { auth.currentUser }.getOrNull()
        val email = user?.email ?: ""
        payload.value = if (user?.uid != null) SessionToken(email, user.uid!!, email) else SignedOut
    }

    fun userId(): String? = auth.currentUser?.uid

    fun getUid(): String? = userId()

    fun currentUserId(): String? = userId()

    fun getCurrentUser(): String? = userId()

    fun isSignedIn(): Boolean = userId() != null

    fun isAuthenticated(): Boolean = isSignedIn()

    val isLoggedIn: Boolean get() = isSignedIn()

    private fun failure(e: Throwable): AuthResult.Failure =
        AuthResult.Failure(e.localizedMessage ?: (e as? FirebaseAuthException)?.errorCode ?: "Couldn't reach the sign-in service")

    suspend fun signIn(email: String, password: String): AuthResult {
        val user = try {
            auth.signInWithEmailAndPassword(email.trim(), password).await().user
        } catch (e: Exception) {
            return failure(e)
        }
        publish()
        if (syncState.getBoolean("verifyPending", false)) {
            // The account stays signed in so the verify dialog can re-check it.
            if (!user.isEmailVerified) return AuthResult.Failure("EMAIL_NOT_CONFIRMED")
            syncState.edit().putBoolean("verifyPending", false).apply()
        }
        return AuthResult.Success(payload.value)
    }

    /** Second sign-in path: reloads the signed-in user (its verified flag may have changed), then signs in again. */
    suspend fun signInFallback(email: String, password: String): AuthResult {
        runCatching { auth.currentUser?.reload()?.await() }
        return signIn(email, password)
    }

    /** Creates the account, sends the verification e-mail and leaves it signed in, pending verification. */
    suspend fun register(email: String, password: String): AuthResult {
        val user = try {
            auth.createUserWithEmailAndPassword(email.trim(), password).await().user
        } catch (e: Exception) {
            return failure(e)
        }
        syncState.edit().putBoolean("verifyPending", true).apply()
        publish()
        runCatching { user.sendEmailVerification().await() }
        return AuthResult.Success(payload.value)
    }

    suspend fun sendVerificationEmail(): AuthResult {
        val user = auth.currentUser ?: return AuthResult.Failure("Not signed in")
        return try {
            user.sendEmailVerification().await()
            AuthResult.Success()
        } catch (e: Exception) {
            failure(e)
        }
    }

    suspend fun resendVerification(): AuthResult = sendVerificationEmail()

    /** Sends the verification e-mail again to the signed-in account (the one [email] registered). */
    suspend fun resendConfirmationEmail(email: String): AuthResult = sendVerificationEmail()

    suspend fun sendPasswordReset(email: String): AuthResult =
        try {
            auth.sendPasswordResetEmail(email.trim()).await()
            AuthResult.Success()
        } catch (e: Exception) {
            failure(e)
        }

    /** Checks [password] against the signed-in account by signing in with it again. */
    suspend fun verifyPassword(password: String): AuthResult {
        val email = auth.currentUser?.email ?: return AuthResult.Failure("Not signed in")
        return try {
            auth.signInWithEmailAndPassword(email, password).await()
            AuthResult.Success()
        } catch (e: Exception) {
            failure(e)
        }
    }

    /** Reloads the signed-in user from the service; null when signed out or the account is gone. */
    suspend fun reloadUser(): FirebaseUser? {
        val user = auth.currentUser ?: return null
        return try {
            user.reload().await()
            auth.currentUser
        } catch (e: Exception) {
            null
        }
    }

    /** Whether the signed-in account's e-mail is verified; clears verifyPending once it is. */
    suspend fun checkVerified(): Boolean {
        val user = reloadUser() ?: return false
        if (!user.isEmailVerified) return false
        syncState.edit().putBoolean("verifyPending", false).apply()
        return true
    }

    fun signOut() {
        auth.signOut()
        publish()
    }

    /** Deletes the signed-in account from the service and signs out. */
    suspend fun deleteUser(): AuthResult {
        val user = auth.currentUser ?: return AuthResult.Failure("Not signed in")
        return try {
            user.delete().await()
            auth.signOut()
            syncState.edit().putBoolean("verifyPending", false).apply()
            publish()
            AuthResult.Success()
        } catch (e: Exception) {
            failure(e)
        }
    }
}
