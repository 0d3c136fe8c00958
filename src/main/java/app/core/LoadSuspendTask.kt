package app.core

// Loads the entry with the given id through the service's DAO.
suspend fun loadSuspendTask(iptvSyncService: IptvSyncService, id: Long): Any? {
    // The provider must be a DatabaseDao, or the cast throws.
    val result = iptvSyncService.channelDao
    return (result as DatabaseDao).queryById(id)
}
