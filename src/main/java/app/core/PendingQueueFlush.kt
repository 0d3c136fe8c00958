/*
 * Queues a track entry only when some tracker is logged in: it appends the entry to the stored
 * JSON queue, saves the queue, then processes it.
 */
package app.core

import org.json.JSONArray

class PendingQueueFlush(private val manager: TrackerSyncManager, private val entry: TrackEntry) {
    suspend fun run() {
        if (!manager.hasEnabledTracker()) return
        val queue = try { JSONArray(manager.getPreferences().getString("queue", "[]")) } catch (_: Throwable) { JSONArray() }
        queue.put(entry.toJson())
        val trimmed = JSONArray()
        // keep only the newest 50 entries
        for (j in Math.max(0, queue.length() - 50) until queue.length()) trimmed.put(queue.get(j))
        manager.getPreferences().edit().putString("queue", trimmed.toString()).apply()
        TrackerSyncManager.processQueue(manager)
    }
}
