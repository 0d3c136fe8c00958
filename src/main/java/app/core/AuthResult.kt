package app.core

/** Outcome of an account call: [Success] with what it gave, or [Failure] with a message for the user. */
sealed class AuthResult {
    data class Success(val payload: Any? = null) : AuthResult()

    data class Failure(val message: String) : AuthResult()
}

typealias AuthFailure = AuthResult.Failure

typealias AuthResultSuccess = AuthResult.Success
