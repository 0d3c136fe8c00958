package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext

// Resolves the DatabaseProvider from Koin and runs its password migration, ignoring failures.
// DorroRioApp launches it in the app scope as a suspend lambda (arity 2, no completion yet).
class KoinInitAction() : suspend (CoroutineScope) -> Unit {

    constructor(arity: Int, completion: Continuation<*>?) : this()

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            // Throwable is caught, so an unstarted Koin or failed migration ends quietly.
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            val repository: DatabaseProvider = koin.get()
            repository.migrateEncryptedPasswords()
        } catch (e: Throwable) {
            // Failures are ignored.
        }
    }
}
