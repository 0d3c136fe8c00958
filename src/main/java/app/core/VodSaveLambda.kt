/*
 * Maps VOD models to entities and stores them with a single insertAll call; an empty list makes no
 * DAO call.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.model.iptv.IptvVod

class VodSaveLambda(
    private val vods: List<IptvVod>,
    private val entity: ProfileDao
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        if (vods.isNotEmpty()) {
            entity.insertAll(vods.map { IptvVodEntity.fromModel(it) })
        }
    }
}
