/*
 * Queries one page of VOD rows for the source, mapped to models.
 */
package app.core

suspend fun VodLoaderCoroutine(
    repository: IptvSyncService,
    vodId: Long,
    category: String?,
    page: Int
) = repository.vodDao.vodQuery(page, 0, sourceId = vodId, category = category)
    .map { it.toModel() }
