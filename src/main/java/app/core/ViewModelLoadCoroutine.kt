package app.core

import androidx.room.util.performSuspending

// Runs the DAO statement as a write inside a transaction.
private suspend fun viewModelLoadCoroutine(source: ProfileRepository) {
    // The cast throws for any DAO other than ProfileStoreImpl.
    val dao = source.store as ProfileStoreImpl
    performSuspending(dao.db, false, true, SwitchFunction(9))
}
