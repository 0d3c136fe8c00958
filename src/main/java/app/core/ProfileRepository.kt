package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.db.entity.ProfileEntity
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity
import tv.dorrorio.app.data.db.entity.WatchLaterEntity

class ProfileRepository(
    val context: Context,
    val store: ProfileStore,
    val navigator: Navigator,
) {
    @Volatile var initialized: Boolean = false
    val prefs = context.getSharedPreferences("profiles", Context.MODE_PRIVATE)
    @Volatile var activeId: Long = prefs.getLong("active", 1L)
    /**
     * Placeholder state until ensureActiveProfile replaces it with the stored profile.
     */
    val activeProfileState = MutableStateFlow(ProfileItem(id = activeId, name = "Profile", colorIdx = 0, startupTab = "live_tv"))
    val activeProfile = activeProfileState.asStateFlow()
    private val profileQuery = yy.h((store as ProfileStore_Impl).db, arrayOf("profiles"), ProfilesQuery(11))
    val profiles = profileQuery.map { list -> list.map { it.toProfile() } }

    init {
        // Runs off the constructing thread, so activeProfile briefly holds the placeholder.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { ensureActiveProfile() }
    }

    suspend fun ensureActiveProfile() {
        var currentProfiles = store.getAll()
        if (currentProfiles.isEmpty()) {
            // Create the default profile when none exists yet
            val impl = store as ProfileStore_Impl
            // Id 1 matches the default read for "active", so a fresh install selects this profile.
            Zh.U(ProfileSaveStatement(impl, ProfileEntity(id = 1L, name = "Profile"), 1), impl.db, false, true)
            currentProfiles = store.getAll()
        }
        // A stored active id whose profile was removed falls back to the first profile; first()
        // throws if the list is still empty.
        val active = currentProfiles.firstOrNull { it.id == activeId }
            ?: currentProfiles.first()
        setActiveProfile(active)
    }

    suspend fun addProfile(name: String, colorIdx: Int): Any? {
        val existing = store.getAll()
        // At most six profiles, the same count as profileColors; null means the cap was hit.
        if (existing.size >= 6) return null
        val impl = store as ProfileStore_Impl
        // Names are trimmed and cut to 20 characters; a blank name becomes "Profile".
        return Zh.U(ProfileSaveStatement(impl, ProfileEntity(name = name.trim().take(20).ifBlank { "Profile" }, colorIdx = colorIdx), 1), impl.db, false, true)
    }

    suspend fun updateProfile(id: Long, name: String, colorIdx: Int) {
        val prof = store.getById(id) ?: return
        // Unlike addProfile, a blank name keeps the current name.
        val updated = prof.copy(name = name.trim().take(20).ifBlank { prof.name }, colorIdx = colorIdx)
        val impl = store as ProfileStore_Impl
        Zh.U(ProfileSaveStatement(impl, updated, 0), impl.db, false, true)
        if (id != activeId) return
        // Re-read so the published state matches the saved row.
        store.getById(id)?.let { activeProfileState.value = it.toProfile() }
    }

    suspend fun updateStartupTab(tab: SourceRequest) {
        val prof = store.getById(activeId) ?: return
        val impl = store as ProfileStore_Impl
        Zh.U(ProfileSaveStatement(impl, prof.copy(startupTab = tab.routeValue), 0), impl.db, false, true)
        activeProfileState.value = activeProfileState.value.copy(startupTab = tab.routeValue)
        navigator.navigate(tab)
    }

    suspend fun removeProfile(id: Long): Boolean {
        // The last remaining profile can't be removed
        if (store.getAll().size <= 1) return false
        val impl = store as ProfileStore_Impl
        Zh.U(ProfileIdStatement(id, 15), impl.db, false, true)
        Zh.U(ProfileIdStatement(id, 13), impl.db, false, true)
        Zh.U(ProfileIdStatement(id, 18), impl.db, false, true)
        Zh.U(ProfileIdStatement(id, 17), impl.db, false, true)
        // Cleanup failures don't stop the removal.
        runCatching { ListOf.deleteForProfile(context, "opensubtitles", id) }
        runCatching { ListOf.deleteForProfile(context, "trackers", id) }
        if (id != activeId) return true
        // Removing the active profile switches to the first one left.
        store.getAll().firstOrNull()?.let { setActiveProfile(it) }
        return true
    }

    suspend fun selectProfile(id: Long) {
        store.getById(id)?.let { setActiveProfile(it) }
    }

    suspend fun setActiveProfile(profile: ProfileEntity) {
        activeId = profile.id
        prefs.edit().putLong("active", profile.id).apply()
        activeProfileState.value = profile.toProfile()
        // A failure here doesn't block the switch.
        runCatching {
            val impl = store as ProfileStore_Impl
            Zh.U(ProfileIdStatement(profile.id, 14), impl.db, false, true)
        }
        // Navigates only when the stored tab maps to a known route.
        SourceRequest.fromRoute(profile.startupTab)?.let { navigator.navigate(it) }
    }

    suspend fun toggleWatchLater(id: Long, name: String, series: Boolean): Boolean {
        val impl = store as ProfileStore_Impl
        // Returns the new state: true when added, false when an existing entry was removed.
        val existing = (Zh.U(ProfileStreamStatement(activeId, id, name, 3), impl.db, true, false) as Number).toInt()
        if (existing > 0) {
            Zh.U(ProfileStreamStatement(activeId, id, name, 2), impl.db, false, true)
            return false
        }
        Zh.U(InsertStatement(6, impl, WatchLaterEntity(
            activeId,
            id,
            name,
            if (series) "SERIES" else "MOVIE",
        )), impl.db, false, true)
        return true
    }

    suspend fun setFavorite(id: Long, name: String, favorite: Boolean) {
        val impl = store as ProfileStore_Impl
        if (favorite) Zh.U(InsertStatement(5, impl, ProfileFavoriteEntity(activeId, id, name)), impl.db, false, true)
        else Zh.U(ProfileStreamStatement(activeId, id, name, 4), impl.db, false, true)
    }

    suspend fun hasEntry(name: String, id: Long): Boolean {
        val impl = store as ProfileStore_Impl
        return (Zh.U(ProfileStreamStatement(activeId, id, name, 3), impl.db, true, false) as Number).toInt() > 0
    }

    suspend fun getProfiles(): List<ProfileItem> =
        store.getAll().map { it.toProfile() }

    companion object {
        val profileColors = intArrayOf(-1499549, -8704001, -16729900, -26624, -13710223, -1092784)

        fun ProfileEntity.toProfile() = ProfileItem(id = id, name = name, colorIdx = colorIdx, startupTab = startupTab)
    }
}
