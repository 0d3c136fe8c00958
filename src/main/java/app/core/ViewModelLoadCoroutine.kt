package app.core

import androidx.room.util.performSuspending

// Runs the DAO statement as a write inside a transaction.
private suspend fun viewModelLoadCoroutine(source: ViewModelSource) {
    // The cast throws for any DAO other than SourceDaoImpl.
    val dao = source.dao as SourceDaoImpl
    performSuspending(dao.db, false, true, StatementBlock(9))
}
