/*
 * Calls ensureActiveProfile, throwing away its result and any exception.
 */
package app.core

suspend fun SafeRunCoroutine(worker: ProfileRepository) {
    runCatching { worker.ensureActiveProfile() }
}
