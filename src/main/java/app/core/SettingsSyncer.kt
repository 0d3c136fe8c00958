package app.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import org.json.JSONArray
import org.json.JSONObject
import tv.dorrorio.app.data.db.entity.ProfileEntity
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity
import tv.dorrorio.app.data.db.entity.WatchLaterEntity
import tv.dorrorio.app.data.model.iptv.IptvSource
import java.security.MessageDigest

/** Syncs the account's settings (selected SharedPreferences files), profiles, favorites and
 *  watch-later entries through one Firestore document, so they can be restored on another
 *  device of the same account.
 *
 *  Source-bound entries (favorites / watch-later / per-source sections) reference a source by
 *  [sourceKey]: a synced source's id differs on every device, so keying on the id would break
 *  on pull.
 *
 *  Encryption: the whole bundle is sealed with [CloudKeyStore.encrypt] before leaving the
 *  device, so the account's cloud holds no plaintext settings. When no key is available the
 *  bundle is NOT written at all — the cloud keeps whatever copy already exists. */
internal class SettingsSyncer(
    private val context: Context,
    private val profileRepo: AuthRepository,
    private val cloudKeyStore: CloudKeyStore,
    private val syncGateway: ProfileStore,
    private val profileCleaner: ProfileRepository,
    private val database: DatabaseProvider,
) {
    private val firestore by lazy { FirebaseFirestore.getInstance() }
    @Volatile private var syncing = false

    // Per-account sync state: last pushed hash, last known remote timestamp and the "ever"
    // flag, which is set once this device has synced with the account.
    fun getSyncPrefs(userId: String) = context.getSharedPreferences("settings_sync_$userId", Context.MODE_PRIVATE)

    // ── Snapshot type ───────────────────────────────────────────────

    suspend fun buildSnapshot(sources: List<IptvSource>): JSONObject {
        // Maps each local source id to its cross-device key; a favorite, watch-later entry or
        // section whose source is missing here has no key and is left out of the bundle.
        val srcKey = sources.associate { it.id to sourceKey(it) }

        val profiles = syncGateway.getProfiles()
        val prefs = JSONObject()
        for (name in syncPrefNames) prefs.put(name, prefsToJson(context.getSharedPreferences(name, Context.MODE_PRIVATE), null))
        // Per-source sections — their keys embed a local source id after "__", so remap to the
        // stable source key; pull re-keys them onto the new device's ids.
        prefs.put(
            "sync_sections",
            prefsToJson(context.getSharedPreferences("sync_sections", Context.MODE_PRIVATE)) { key ->
                val sep = key.indexOf("__")
                // Keys without "__", or whose suffix is not a numeric id of a listed source, are
                // dropped. For example "order__12", where source 12 is LIVE named "Home", becomes
                // "order__LIVE|Home".
                if (sep < 0) null
                else {
                    val sid = key.substring(sep + 2).toLongOrNull()
                    val skey = sid?.let { srcKey[it] }
                    if (skey != null) key.substring(0, sep + 2) + skey else null
                }
            },
        )
        for (p in profiles) for (name in profileScopedPrefNames) {
            // Profile 1 reads the base file, so "parental" belongs to profile 1 and "parental_p3"
            // to profile 3.
            val gid = if (p.id == 1L) name else "${name}_p${p.id}"
            prefs.put(gid, prefsToJson(context.getSharedPreferences(gid, Context.MODE_PRIVATE), null))
        }

        val profArr = JSONArray()
        for (p in profiles) profArr.put(JSONObject().put("id", p.id).put("name", p.name).put("colorIdx", p.colorIdx).put("startupTab", p.startupTab))

        val favs = JSONArray()
        // Sorted so the same data always serializes to the same JSON; the change check hashes that
        // text, and a shifting order would trigger a push on every sync.
        val sortedFavs = syncGateway.allFavorites()
            .sortedWith(compareBy<ProfileFavoriteEntity>({ it.profileId }, { it.sourceId }, { it.streamId }))
        for (f in sortedFavs) {
            val key = srcKey[f.sourceId] ?: continue
            favs.put(JSONObject().put("p", f.profileId).put("src", key).put("s", f.streamId))
        }
        val later = JSONArray()
        val sortedLater = syncGateway.allWatchLater()
            .sortedWith(compareBy<WatchLaterEntity>({ it.profileId }, { it.sourceId }, { it.streamId }))
        for (w in sortedLater) {
            val key = srcKey[w.sourceId] ?: continue
            later.put(JSONObject().put("p", w.profileId).put("src", key).put("s", w.streamId).put("t", w.type).put("at", w.addedAt))
        }

        val snap = JSONObject()
        snap.put("prefs", prefs)
        snap.put("profiles", profArr)
        snap.put("favs", favs)
        snap.put("later", later)
        return snap
    }

    // Applies a pulled bundle. With [mergeOnly] it only upserts; otherwise local profiles,
    // pref keys, favorites and watch-later entries missing from the bundle are removed.
    suspend fun restoreSnapshot(snap: JSONObject, sources: List<IptvSource>, mergeOnly: Boolean) {
        val srcByKey = sources.associate { sourceKey(it) to it.id }

        val profArr = snap.optJSONArray("profiles") ?: JSONArray()
        val pids = HashSet<Long>()
        for (i in 0 until profArr.length()) {
            val pj = profArr.getJSONObject(i)
            val pid = pj.getLong("id"); pids.add(pid)
            val existing = syncGateway.getProfile(pid)
            // Keeps the local createdAt when the profile already exists; a profile new to this
            // device gets the current time.
            syncGateway.addOrUpdate(ProfileEntity(pid, pj.getString("name"), pj.optInt("colorIdx"), pj.optString("startupTab", "live_tv"), existing?.createdAt ?: System.currentTimeMillis()))
        }
        // A bundle without profiles never deletes local ones.
        if (!mergeOnly && pids.isNotEmpty()) {
            // Every profile absent from the bundle loses its row, its favorites, watch-later,
            // recents and its per-profile pref files.
            for (p in syncGateway.getProfiles()) {
                if (p.id in pids) continue
                syncGateway.deleteProfile(p.id)
                syncGateway.deleteFavoritesOf(p.id)
                syncGateway.deleteWatchLaterOf(p.id)
                syncGateway.deleteRecentsOf(p.id)
                for (name in profileScopedPrefNames) ProfilePrefsDeleter.delete(context, name, p.id)
            }
        }

        // Section keys arrive with a source key; map them back onto this device's source ids.
        val toLocalKey: (String) -> String? = { key ->
            val sep = key.indexOf("__")
            if (sep < 0) null
            else srcByKey[key.substring(sep + 2)]?.let { key.substring(0, sep + 2) + it }
        }

        val prefsObj = snap.optJSONObject("prefs") ?: JSONObject()
        for (name in prefsObj.keys()) {
            val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            val obj = prefsObj.getJSONObject(name)
            val keyMap = if (name == "sync_sections") toLocalKey else null
            sp.edit().apply {
                // Not merge-only: clear stale local keys first (minus device-local ones), or
                // deleted lists/prefs would linger here forever.
                if (!mergeOnly) for (k in sp.all.keys) if (k !in localOnlyKeys) remove(k)
                for (k in obj.keys()) {
                    // A section key whose source key has no local source is skipped rather than
                    // written under its foreign suffix.
                    val target = if (keyMap != null) keyMap(k) ?: continue else k
                    val e = obj.getJSONObject(k)
                    when (e.getString("t")) {
                        "b" -> putBoolean(target, e.getBoolean("v"))
                        "i" -> putInt(target, e.getInt("v"))
                        "l" -> putLong(target, e.getLong("v"))
                        "f" -> putFloat(target, e.getDouble("v").toFloat())
                        "s" -> putString(target, e.getString("v"))
                        "x" -> putString(target, ValueCrypto.encrypt(e.getString("v")))
                        "ss" -> { val a = e.getJSONArray("v"); val set = HashSet<String>(); for (j in 0 until a.length()) set.add(a.getString(j)); putStringSet(target, set) }
                    }
                }
            }.apply()
        }

        val favs = snap.optJSONArray("favs") ?: JSONArray()
        val later = snap.optJSONArray("later") ?: JSONArray()
        if (!mergeOnly) {
            // Full replace: both tables are emptied, then refilled only with bundle entries whose
            // source exists here.
            syncGateway.clearFavorites()
            syncGateway.clearWatchLater()
        }
        for (i in 0 until favs.length()) {
            val f = favs.getJSONObject(i)
            val sid = srcByKey[f.getString("src")] ?: continue
            syncGateway.addFavorite(ProfileFavoriteEntity(f.getLong("p"), sid, f.getString("s")))
        }
        for (i in 0 until later.length()) {
            val w = later.getJSONObject(i)
            val sid = srcByKey[w.getString("src")] ?: continue
            // A missing type defaults to "MOVIE" and a missing addedAt to 0.
            syncGateway.addWatchLater(WatchLaterEntity(w.getLong("p"), sid, w.getString("s"), w.optString("t", "MOVIE"), w.optLong("at")))
        }
        profileCleaner.refresh()
        // Let listeners pick up the restored prefs.
        DorroRioDetector.notifyChanged(context)
    }

    // ── Sync engine ─────────────────────────────────────────────────

    /** Push / pull / merge once. */
    suspend fun syncSettings(): ApplyResult {
        val userId = profileRepo.getCurrentUser() ?: return ApplyResult.LOCKED
        // No key → this device can't read or write the cloud bundle → LOCKED, and the cloud
        // copy is left untouched.
        if (cloudKeyStore.loadKey(userId) == null) return ApplyResult.LOCKED
        // A call made while another sync is running returns UNCHANGED instead of running twice.
        synchronized(this) {
            if (syncing) return ApplyResult.UNCHANGED
            syncing = true
        }
        return try {
            // This early return still passes through finally, so the busy flag is reset.
            if (cloudKeyStore.isLocked(userId)) return ApplyResult.LOCKED
            val s = getSyncPrefs(userId)
            val sources = database.observeSources().first()
            val localSnap = buildSnapshot(sources)
            // This hash is compared with the one stored at the last push or pull to detect local
            // edits.
            val localHash = hashString(localSnap.toString())

            val doc = firestore.collection("users").document(userId).collection("settings").document("secure").get().await()
            val remoteAt = doc.getLong("updatedAt") ?: 0L
            val ever = s.getBoolean("ever", false)

            // No cloud document yet: this device seeds it and counts as synced from now on.
            if (!doc.exists()) {
                val result = pushSettings(userId, localSnap, localHash)
                s.edit().putBoolean("ever", true).apply()
                result
            } else if (ever && localHash != s.getString("hash", "") && remoteAt <= s.getLong("remoteAt", 0L)) {
                pushSettings(userId, localSnap, localHash)   // local changed since last sync, remote did not — push
            } else if (remoteAt <= s.getLong("remoteAt", 0L) && ever) {
                ApplyResult.UNCHANGED
            } else {
                // Remote moved (another device) or this device never synced → pull it here.
                // A device that never synced, or that changed since its last sync, only merges;
                // otherwise the pull replaces local state. Undecryptable bundle → ERROR (local
                // left untouched).
                val replace = ever && localHash == s.getString("hash", "")
                val remoteEnc = doc.getString("enc")
                val plain = remoteEnc?.let { cloudKeyStore.decrypt(userId, it) }
                if (plain == null) {
                    ApplyResult.ERROR
                } else {
                    // A merging device keeps its own entries and adds the remote ones; a setting
                    // both hold takes the remote value.
                    restoreSnapshot(JSONObject(plain), sources, mergeOnly = !replace)
                    // Rebuilt after the restore, because entries with unknown sources were skipped
                    // and merged data differs from the pulled bundle.
                    val merged = buildSnapshot(database.observeSources().first())
                    if (replace) {
                        // Storing the rebuilt hash means the next sync sees no local change unless
                        // the user edits something.
                        s.edit().putString("hash", hashString(merged.toString())).putLong("remoteAt", remoteAt).apply()
                    } else {
                        // After a merge the result is pushed back, so the cloud also gains this
                        // device's entries.
                        pushSettings(userId, merged, hashString(merged.toString()))
                        s.edit().putBoolean("ever", true).apply()
                    }
                    ApplyResult.APPLIED
                }
            }
        } catch (e: Exception) {
            // Any failure, including network or JSON errors, yields ERROR; local sync state is
            // only updated on success paths.
            AppLog.error(e, "settings sync failed")
            Log.w("CloudSync", "settings sync failed: ${e.javaClass.simpleName}: ${e.message}")
            ApplyResult.ERROR
        } finally {
            syncing = false
        }
    }

    suspend fun pushSettings(userId: String, snap: JSONObject, hash: String): ApplyResult {
        val plain = snap.toString()
        // No usable key → write NOTHING. The bundle must never be stored in plaintext, and the
        // cloud's existing copy is kept.
        val enc = cloudKeyStore.encrypt(userId, plain) ?: return ApplyResult.LOCKED
        // Stay below Firestore's document size limit.
        if (enc.length > 900000) {
            AppLog.warn("settings bundle too large to sync")
            return ApplyResult.ERROR
        }
        val now = System.currentTimeMillis()
        // Only the encrypted blob goes to the cloud — no plaintext copy alongside it.
        firestore.collection("users").document(userId).collection("settings").document("secure")
            .set(mapOf("v" to 1, "updatedAt" to now, "enc" to enc), SetOptions.merge()).await()
        // Stores the same timestamp written as updatedAt, so this device's own push is not pulled
        // back as a remote change.
        getSyncPrefs(userId).edit().putString("hash", hash).putLong("remoteAt", now).apply()
        return ApplyResult.PUSHED
    }

    // ── Small file helpers ──────────────────────────────────────────

    companion object {
        /** SharedPreferences files synced account-wide — global app state that isn't
         *  profile-scoped. */
        val syncPrefNames = listOf("app_settings", "remote_keys", "clock_weather", "sports_follow", "player_prefs", "user_preferences", "tmdb_user")

        /** Per-profile SharedPreferences files. Profile 1 uses the base name, every other
         *  profile `<name>_p<id>`. */
        val profileScopedPrefNames = listOf("iptv_dashboard", "iptv_live_dashboard", "parental", "opensubtitles", "trackers")

        /** Prefs keys that stay on this device: never exported and never cleared by a pull. */
        val localOnlyKeys: Set<String> = setOf(
            "token", "tokenAt",
            "host", "cached",
            "lastFullHistoryPush",
        )

        fun prefsToJson(sp: SharedPreferences, keyMap: ((String) -> String?)?): JSONObject {
            val obj = JSONObject()
            // Sorted by key so the JSON, and therefore the hash, is stable between builds.
            for ((rawKey, v) in sp.all.toSortedMap()) {
                if (rawKey in localOnlyKeys) continue
                // A mapped key that resolves to nothing references a source that isn't here — skip
                val key = if (keyMap != null) keyMap(rawKey) ?: continue else rawKey
                // Values sealed on this device are exported as type "x" and sealed again on pull.
                val e = JSONObject()
                when (v) {
                    is Boolean -> e.put("t", "b").put("v", v)
                    is Int     -> e.put("t", "i").put("v", v)
                    is Long    -> e.put("t", "l").put("v", v)
                    is Float   -> e.put("t", "f").put("v", v)
                    is String  -> if (ValueCrypto.isEncrypted(v)) e.put("t", "x").put("v", ValueCrypto.decrypt(v)) else e.put("t", "s").put("v", v)
                    is Set<*>  -> e.put("t", "ss").put("v", JSONArray(v.filterIsInstance<String>().sorted()))
                    else       -> continue
                }
                obj.put(key, e)
            }
            return obj
        }

        fun hashString(s: String): String {
            // The 32-byte digest becomes 64 lowercase hex characters.
            val md = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
            return md.joinToString("") { "%02x".format(it) }
        }

        /** Stable identity of a source across devices (the local id differs everywhere). */
        fun sourceKey(s: IptvSource): String = "${s.type.name}|${s.name}"
    }
}
