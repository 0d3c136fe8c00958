/*
 * Declares the store for iptv_sources rows: a Flow that observes the whole list, suspend reads of
 * all rows or one by id, and suspend insert, update and delete.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import tv.dorrorio.app.data.db.entity.IptvSourceEntity

/** DAO of iptv_sources (IptvDatabase.sourceDao()). */
interface HttpCacheStore {
    fun observeAll(): Flow<List<IptvSourceEntity>>

    suspend fun getAll(): List<IptvSourceEntity>

    suspend fun getById(id: Long): IptvSourceEntity?

    suspend fun insert(source: IptvSourceEntity): Long

    suspend fun update(source: IptvSourceEntity)

    suspend fun delete(source: IptvSourceEntity)
}

typealias IptvSourceDao = HttpCacheStore
