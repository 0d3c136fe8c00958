package app.core

import org.koin.core.context.GlobalContext

// Resolves the DatabaseProvider from Koin and runs its password migration, ignoring failures.
class KoinInitAction {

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
