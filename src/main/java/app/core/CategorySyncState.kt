package app.core

/** What the last sync of a category saw: its total, the hash of page 1's ids, when, format version. */
data class CategorySyncState(val total: Int, val page1Hash: Int, val savedAt: Long, val version: Int)
