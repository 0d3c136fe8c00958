/*
 * Loads all sources, then calls onFinish whether or not loading throws.
 */
package app.core

class CleanupSetJob(private val syncer: SourceLoader, private val onFinish: () -> Unit) {
    suspend fun run() {
        try {
            syncer.loadAll()
        } finally {
            onFinish()
        }
    }
}
