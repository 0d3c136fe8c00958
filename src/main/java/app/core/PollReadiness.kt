package app.core

private suspend fun IptvSyncService.pollReadiness(timeoutMs: Long): Boolean {
    val dao = syncDao as SyncDaoImpl
    // Returns true only when the transaction yields a non-null result. The timeout is passed to
    // the query function.
    return FlowUtils.runInTransaction(DbQueryFunction(timeoutMs, 6), dao.db, true, false) != null
}
