package app.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.repository.WatchEntry

class CloudSyncManager(
    private val auth: AuthRepository,
    private val databaseProvider: DatabaseProvider,
    private val watchHistory: WatchHistoryStore,
    private val startupTabStore: Navigator,
    private val context: Context,
    private val httpClient: OkHttpClient,
    private val cipher: CloudKeyStore,
) {
    private val firestore: FirebaseFirestore =
        com.google.firebase.firestore.FirebaseFirestore.getInstance()
    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("cloud_sync_state", Context.MODE_PRIVATE)
    }

    companion object {
        private const val TAG = "CloudSync"
        private const val KEY_LAST_FULL_HISTORY_PUSH = "lastFullHistoryPush"
        private const val KEY_VERIFY_PENDING = "verifyPending"
        private const val FULL_HISTORY_PUSH_INTERVAL_MS = 24L * 60 * 60 * 1000

        fun logFailure(op: String, t: Throwable) {
            Log.w(TAG, "$op failed: ${t.javaClass.simpleName}: ${t.message}")
            AppLog.error(t, "$TAG: $op failed")
        }

        /** Firestore-safe document id for a watch entry: hash of episodeId (or streamUrl), '-' replaced by 'n'. */
        fun entryDocumentId(entry: WatchEntry): String {
            val raw = entry.episodeId.ifEmpty { entry.streamUrl }
            return raw.hashCode().toString().replace("-", "n")
        }
    }

    /**
     * The "logged-in" gate: the Firebase uid, or null. While the
     * [KEY_VERIFY_PENDING] flag is set, the uid only counts once the
     * current Firebase user's e-mail address is verified.
     */
    fun currentUserId(): String? {
        val uid = auth.userId() ?: return null
        if (prefs.getBoolean(KEY_VERIFY_PENDING, false)) {
            val user = auth.auth.currentUser
            if (user == null || !user.isEmailVerified) return null
        }
        return uid
    }

    /**
     * Public-IP add-on for the device profile. Plain blocking HTTP GET to
     * [https://api.ipify.org] (or prefs "endpoints" ipify_base), which returns a one-line plaintext payload.
     * Any failure returns an empty string so the device profile write
     * still goes on.
     */
    fun fetchPublicIp(): String {
        return try {
            val request = Request.Builder()
                .url(Endpoints.url("https://api.ipify.org"))
                .build()
            httpClient.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return ""
                resp.body?.string()?.trim().orEmpty()
            }
        } catch (t: Throwable) { "" }
    }

    suspend fun pushDeviceProfile() {
        val uid = currentUserId() ?: return
        try {
            val deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID,
            ) ?: "unknown"
            val versionName = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (_: Throwable) { null }
            // fetchPublicIp() is a blocking HTTP GET.
            val publicIp = withContext(Dispatchers.IO) { fetchPublicIp() }
            val body = mapOf(
                "deviceId" to deviceId,
                "brand" to Build.BRAND,
                "model" to Build.MODEL,
                "device" to Build.DEVICE,
                "androidVersion" to Build.VERSION.RELEASE,
                "sdkInt" to Build.VERSION.SDK_INT,
                "appVersion" to (versionName ?: "?"),
                "locale" to Locale.getDefault().toLanguageTag(),
                "timezone" to TimeZone.getDefault().id,
                // Public IP at the time of this push.
                "publicIp" to publicIp,
                "lastSeenAt" to System.currentTimeMillis(),
            )
            firestore.collection("users")
                .document(uid)
                .collection("devices")
                .document(deviceId)
                .set(body, SetOptions.merge())
                .await()
            AppLog.info("$TAG: device profile pushed for $deviceId")
        } catch (t: Throwable) {
            logFailure("pushDeviceProfile", t)
        }
    }

    // ─── Source sync ─────────────────────────────────────────────────

    /**
     * PULL: first pulls the user preferences, then downloads
     * "users/{uid}/sources" and INSERTS the sources missing locally
     * (duplicate detection by name + type), then merges the cloud
     * watch history into the local one.
     *
     * Returns a report so the UI can show a "pulled X from the cloud"
     * toast. On an unauthenticated call it returns an empty report and
     * an error message — there's no cloud sync without login.
     */
    suspend fun pullFromCloud(): SyncReport {
        val uid = currentUserId() ?: return SyncReport(0, 0, "Not logged in")
        pullPreferences()
        var sourcesAdded = 0
        var watchEntriesAdded = 0
        try {
            // ─── Sources ─────────────────────────────────────────
            val snap = firestore.collection("users").document(uid).collection("sources").get().await()
            val remoteSources = snap.documents.mapNotNull { doc -> sourceFromDocument(doc, uid) }
            val localSources = databaseProvider.observeSources().first()
            for (remote in remoteSources) {
                val dup = localSources.any { it.name == remote.name && it.type == remote.type }
                if (!dup) { databaseProvider.saveSource(remote); sourcesAdded++ }
            }

            // ─── Watch history ───────────────────────────────────
            // Merge rule: timestamp-newest wins — if the cloud copy is
            // newer than the local one, overwrite; if there is no local
            // copy → add.
            val histSnap = firestore.collection("users")
                .document(uid).collection("watchHistory").get().await()
            for (doc in histSnap.documents) {
                val cloudEntry = watchEntryFromDocument(doc, uid) ?: continue
                val local = withContext(Dispatchers.IO) { watchHistory.watchHistoryDao().getWatchEntryByStreamUrl(cloudEntry.streamUrl) }
                if (local == null || local.watchedAt < cloudEntry.watchedAt) {
                    withContext(Dispatchers.IO) { watchHistory.watchHistoryDao().upsertWatchEntry(cloudEntry) }
                    if (local == null) watchEntriesAdded++
                }
            }
            AppLog.info("$TAG: pulled $sourcesAdded sources + $watchEntriesAdded watch entries from cloud")
            return SyncReport(sourcesAdded, watchEntriesAdded, null)
        } catch (e: Exception) {
            logFailure("pull", e)
            return SyncReport(0, 0, e.localizedMessage ?: "Sync failed")
        }
    }

    // ─── User preferences sync ───────────────────────────────────────
    //
    // Lightweight per-user prefs (currently: startup tab) live in a
    // single document "users/{uid}/settings/preferences". Pull keeps the
    // device in sync after a fresh install or on a new device; push
    // sends the local choice to the cloud.

    suspend fun pushPreferences() {
        val uid = currentUserId() ?: return
        try {
            val tab = startupTabStore.startupTab.value
            firestore.collection("users")
                .document(uid)
                .collection("settings")
                .document("preferences")
                .set(mapOf("startup_tab" to tab.key), SetOptions.merge())
                .await()
        } catch (t: Throwable) { logFailure("pushPreferences", t) }
    }

    suspend fun pullPreferences() {
        val uid = currentUserId() ?: return
        try {
            val snap = firestore.collection("users")
                .document(uid)
                .collection("settings")
                .document("preferences")
                .get()
                .await()
            val tabKey = snap.data?.get("startup_tab") as? String
            tabKey?.let {
                SourceRequest.fromKey(it)?.let { t -> startupTabStore.setStartupTab(t) }
            }
        } catch (t: Throwable) { logFailure("pullPreferences", t) }
    }

    /**
     * Pushes all local sources to "users/{uid}/sources/{id}".
     *
     * When the cipher can encrypt, the fields go into an "enc" blob
     * (with a "v" marker) and the document is overwritten as a whole;
     * otherwise the plaintext fields are merged into the document.
     *
     * Returns a [SyncReport] with the number pushed or the error.
     */
    suspend fun pushAllSources(): SyncReport {
        val uid = currentUserId() ?: return SyncReport(0, 0, "Not logged in")
        return try {
            val sources = databaseProvider.observeSources().first()
            val col = firestore.collection("users").document(uid).collection("sources")
            for (s in sources) {
                val (map, encrypted) = buildSourceDoc(uid, s)
                if (encrypted) {
                    // Encrypted document replaces the whole record,
                    // dropping any plaintext fields.
                    col.document(s.id.toString()).set(map).await()
                } else {
                    // No encryption → plaintext fields merged into the record.
                    col.document(s.id.toString()).set(map, SetOptions.merge()).await()
                }
            }
            Log.i(TAG, "pushed ${sources.size} sources to cloud")
            SyncReport(sources.size, 0, null)
        } catch (e: Exception) {
            logFailure("pushAllSources", e)
            SyncReport(0, 0, e.localizedMessage ?: "Push failed")
        }
    }

    /** Pushes a single source; failures are only logged. */
    suspend fun pushSource(source: IptvSource) {
        val uid = currentUserId() ?: return
        try {
            val (map, encrypted) = buildSourceDoc(uid, source)
            val docRef = firestore.collection("users")
                .document(uid)
                .collection("sources")
                .document(source.id.toString())
            if (encrypted) docRef.set(map).await()
            else docRef.set(map, SetOptions.merge()).await()
        } catch (t: Throwable) {
            logFailure("pushSource", t)
        }
    }

    /**
     * Deletes a single source from the user's cloud record. Failures
     * are swallowed silently.
     */
    suspend fun deleteSource(id: Long) {
        val uid = currentUserId() ?: return
        runCatching {
            firestore.collection("users").document(uid)
                .collection("sources").document(id.toString())
                .delete().await()
        }
    }

    /**
     * Deletes every document of the user's subcollections in batches of
     * 400, then the user document itself. Returns whether it succeeded.
     */
    suspend fun deleteAllCloudData(): Boolean {
        val uid = auth.userId() ?: return false
        return try {
            val userDoc = firestore.collection("users").document(uid)
            for (name in listOf("sources", "watchHistory", "devices", "settings")) {
                val snap = userDoc.collection(name).get().await()
                for (chunk in snap.documents.chunked(400)) {
                    val batch = firestore.batch()
                    for (doc in chunk) batch.delete(doc.reference)
                    batch.commit().await()
                }
            }
            userDoc.delete().await()
            true
        } catch (e: Exception) {
            logFailure("deleteAllCloudData", e)
            false
        }
    }

    // ─── Watch-history sync ──────────────────────────────────────────

    /**
     * Full push: all local watch-history entries are written to the
     * Firestore "watchHistory" subcollection, keyed by
     * [entryDocumentId].
     *
     * Throttled: unless [force] is set, the full push runs at most once
     * per [FULL_HISTORY_PUSH_INTERVAL_MS]. The time is saved to
     * SharedPreferences as `lastFullHistoryPush` only after a push that
     * actually sent something (an empty local history doesn't set it).
     */
    suspend fun pushAllWatchHistory(force: Boolean = false) {
        val uid = currentUserId() ?: return
        val last = prefs.getLong(KEY_LAST_FULL_HISTORY_PUSH, 0L)
        if (!force && System.currentTimeMillis() - last < FULL_HISTORY_PUSH_INTERVAL_MS) return

        try {
            val entries = withContext(Dispatchers.IO) { watchHistory.watchHistoryDao().getAllWatchEntries() }
            if (entries.isEmpty()) return
            val col = firestore.collection("users").document(uid).collection("watchHistory")
            // Firestore limit: 500 operations per batch.
            entries.chunked(450).forEach { chunk ->
                val batch = firestore.batch()
                for (e in chunk) {
                    val (map, encrypted) = buildWatchEntryDoc(uid, e)
                    if (encrypted) {
                        // Encrypted document replaces the whole record.
                        batch.set(col.document(entryDocumentId(e)), map)
                    } else {
                        // Plaintext fields merged into the record.
                        batch.set(col.document(entryDocumentId(e)), map, SetOptions.merge())
                    }
                }
                batch.commit().await()
            }
            prefs.edit().putLong(KEY_LAST_FULL_HISTORY_PUSH, System.currentTimeMillis()).apply()
            AppLog.info("$TAG: pushed ${entries.size} watch-history entries")
        } catch (t: Throwable) {
            logFailure("pushAllWatchHistory", t)
        }
    }

    /** Pushes a single new/updated watch entry; failures are only logged. */
    suspend fun pushWatchEntry(entry: WatchEntry) {
        val uid = currentUserId() ?: return
        try {
            val (map, encrypted) = buildWatchEntryDoc(uid, entry)
            val docRef = firestore.collection("users")
                .document(uid)
                .collection("watchHistory")
                .document(entryDocumentId(entry))
            if (encrypted) docRef.set(map).await()
            else docRef.set(map, SetOptions.merge()).await()
        } catch (t: Throwable) {
            logFailure("pushWatchEntry", t)
        }
    }

    // ─── Document mapping ────────────────────────────────────────────

    /** Returns the document body and whether it is encrypted. */
    fun buildWatchEntryDoc(uid: String, entry: WatchEntry): Pair<Map<String, Any?>, Boolean> {
        val plain = mapOf(
            "streamUrl" to entry.streamUrl,
            "name" to entry.name,
            "coverUrl" to entry.coverUrl,
            "magPortalUrl" to entry.magPortalUrl,
            "magMac" to entry.magMac,
            "vodType" to entry.vodType,
            "positionMs" to entry.positionMs,
            "durationMs" to entry.durationMs,
            "watchedAt" to entry.watchedAt,
            "episodeId" to entry.episodeId,
        )
        val enc = cipher.encrypt(uid, JSONObject(plain).toString())
        if (enc != null) {
            return mapOf("v" to 2, "enc" to enc, "watchedAt" to entry.watchedAt) to true
        }
        return plain to false
    }

    /** Returns the document body and whether it is encrypted. */
    fun buildSourceDoc(uid: String, source: IptvSource): Pair<Map<String, Any?>, Boolean> {
        val plain = mapOf(
            "id" to source.id,
            "name" to source.name,
            "type" to source.type.name,
            "serverUrl" to source.serverUrl,
            "username" to source.username,
            "password" to source.password,
            "m3uUrl" to source.m3uUrl,
            "magPortalUrl" to source.magPortalUrl,
            "magMac" to source.magMac,
            "magDeviceId" to source.magDeviceId,
            "magDeviceId2" to source.magDeviceId2,
            "magSerial" to source.magSerial,
            "userAgent" to source.userAgent,
            "referer" to source.referer,
            "epgUrl" to source.epgUrl,
            "isEnabled" to source.isEnabled,
            "lastSynced" to source.lastSynced,
        )
        val enc = cipher.encrypt(uid, JSONObject(plain).toString())
        if (enc != null) {
            return mapOf("v" to 2, "enc" to enc, "updatedAt" to System.currentTimeMillis()) to true
        }
        return plain to false
    }

    /** Reads a source from an encrypted or plaintext document; null if unreadable. */
    fun sourceFromDocument(doc: DocumentSnapshot, uid: String): IptvSource? {
        val enc = doc.getString("enc")
        if (enc != null) {
            val json = cipher.decrypt(uid, enc) ?: return null
            val obj = runCatching { JSONObject(json) }.getOrNull() ?: return null
            val type = runCatching { IptvSourceType.valueOf(obj.optString("type")) }.getOrNull() ?: return null
            return IptvSource(
                0L,
                obj.optString("name"),
                type,
                obj.optString("serverUrl"),
                obj.optString("username"),
                obj.optString("password"),
                obj.optString("m3uUrl"),
                obj.optString("magPortalUrl"),
                obj.optString("magMac"),
                obj.optString("magDeviceId"),
                obj.optString("magDeviceId2"),
                obj.optString("magSerial"),
                obj.optString("epgUrl"),
                obj.optString("userAgent"),
                obj.optString("referer"),
                obj.optBoolean("isEnabled", true),
                obj.optLong("lastSynced", 0L),
            )
        }
        val typeName = doc.getString("type") ?: return null
        val type = runCatching { IptvSourceType.valueOf(typeName) }.getOrNull() ?: return null
        return IptvSource(
            0L,
            doc.getString("name") ?: "",
            type,
            doc.getString("serverUrl") ?: "",
            doc.getString("username") ?: "",
            doc.getString("password") ?: "",
            doc.getString("m3uUrl") ?: "",
            doc.getString("magPortalUrl") ?: "",
            doc.getString("magMac") ?: "",
            doc.getString("magDeviceId") ?: "",
            doc.getString("magDeviceId2") ?: "",
            doc.getString("magSerial") ?: "",
            doc.getString("epgUrl") ?: "",
            doc.getString("userAgent") ?: "",
            doc.getString("referer") ?: "",
            doc.getBoolean("isEnabled") ?: true,
            doc.getLong("lastSynced") ?: 0L,
        )
    }

    /** Reads a watch entry from an encrypted or plaintext document; null if unreadable. */
    fun watchEntryFromDocument(doc: DocumentSnapshot, uid: String): WatchEntry? {
        val enc = doc.getString("enc")
        if (enc != null) {
            val json = cipher.decrypt(uid, enc) ?: return null
            val obj = runCatching { JSONObject(json) }.getOrNull() ?: return null
            val streamUrl = obj.optString("streamUrl")
            if (streamUrl.isEmpty()) return null
            return WatchEntry(
                streamUrl = streamUrl,
                name = obj.optString("name"),
                coverUrl = obj.optString("coverUrl"),
                positionMs = obj.optLong("positionMs"),
                durationMs = obj.optLong("durationMs"),
                watchedAt = obj.optLong("watchedAt"),
                magPortalUrl = obj.optString("magPortalUrl"),
                magMac = obj.optString("magMac"),
                vodType = obj.optString("vodType"),
                episodeId = obj.optString("episodeId"),
            )
        }
        val streamUrl = doc.getString("streamUrl") ?: return null
        return WatchEntry(
            streamUrl = streamUrl,
            name = doc.getString("name") ?: "",
            coverUrl = doc.getString("coverUrl") ?: "",
            positionMs = doc.getLong("positionMs") ?: 0L,
            durationMs = doc.getLong("durationMs") ?: 0L,
            watchedAt = doc.getLong("watchedAt") ?: 0L,
            magPortalUrl = doc.getString("magPortalUrl") ?: "",
            magMac = doc.getString("magMac") ?: "",
            vodType = doc.getString("vodType") ?: "",
            episodeId = doc.getString("episodeId") ?: "",
        )
    }

}
