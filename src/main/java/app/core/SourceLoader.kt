package app.core

/** A loader that loads everything it holds in one suspending call (CleanupSetJob runs it). */
interface SourceLoader {
    suspend fun loadAll(): Any?
}
