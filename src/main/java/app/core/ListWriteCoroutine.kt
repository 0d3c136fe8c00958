/*
 * Passes the start time and items unchanged to the DAO's writeList.
 */
package app.core

private suspend fun listWriteCoroutine(repository: EpgDao, startTime: Long, items: List<*>) {
    repository.writeList(startTime, items)
}
