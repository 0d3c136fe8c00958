package app.core

class FetchWithTimeoutJob(
    private val holder: IptvSyncService,
    private val delayMillis: Long,
) {
    suspend fun run(): Any? {
        val syncRepository: SyncRepository = holder.repository
        // The repository must also be a ProfileDao, or this cast throws.
        val profileDao = syncRepository as ProfileDao
        return FlowUtils.performQuery(DbQueryFunction(delayMillis, 7), profileDao.database, true, false)
    }
}
