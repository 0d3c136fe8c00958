/*
 * Keeps viewer profiles in ProfileStore and tracks which one is active. The active id is held in a
 * volatile field, in the "profiles" shared preferences and in activeProfileState. Each switch goes
 * through setActiveProfile, which updates all three, applies that profile's favorites and
 * navigates to its startup tab. Watch-later and favorite calls read activeId when they run.
 * observeWatchLater follows activeProfile, so its list changes when the profile switches.
 * Construction starts ensureActiveProfile in the background to create or pick a profile.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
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
     * Placeholder built from the stored id until ensureActiveProfile replaces it with the real
     * row.
     */
    val activeProfileState = MutableStateFlow(ProfileItem(id = activeId, name = "Profile", colorIdx = 0, startupTab = "live_tv"))
    val activeProfile = activeProfileState.asStateFlow()
    val profiles = store.observeAll().map { list -> list.map { it.toProfile() } }

    init {
        // Runs off the main thread in its own scope, so the constructor returns before any profile
        // has been checked or created.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { ensureActiveProfile() }
    }

    suspend fun ensureActiveProfile() {
        var currentProfiles = store.getAll()
        if (currentProfiles.isEmpty()) {
            // Create the default profile when none exists yet
            // Id 1 matches the default read for "active", so a fresh install selects this profile.
            // Insert-or-replace, so a second caller racing the init's call can't fail on the id.
            store.addOrUpdate(ProfileEntity(id = 1L, name = "Profile"))
            currentProfiles = store.getAll()
        }
        // If the stored active id no longer exists, the first profile in the store becomes active.
        val active = currentProfiles.firstOrNull { it.id == activeId }
            ?: currentProfiles.first()
        setActiveProfile(active)
    }

    suspend fun addProfile(name: String, colorIdx: Int): Any? {
        val existing = store.getAll()
        // At most six profiles; at the limit nothing is inserted and null is returned.
        if (existing.size >= 6) return null
        // The name is trimmed and cut to 20 characters, and a blank name becomes "Profile", so "
        // " is saved as "Profile".
        return store.insert(ProfileEntity(name = name.trim().take(20).ifBlank { "Profile" }, colorIdx = colorIdx))
    }

    suspend fun updateProfile(id: Long, name: String, colorIdx: Int) {
        val prof = store.getById(id) ?: return
        // A blank new name keeps the old name instead of falling back to "Profile".
        val updated = prof.copy(name = name.trim().take(20).ifBlank { prof.name }, colorIdx = colorIdx)
        store.update(updated)
        if (id != activeId) return
        // Only an edit to the active profile is re-read and pushed to activeProfileState.
        store.getById(id)?.let { activeProfileState.value = it.toProfile() }
    }

    suspend fun updateStartupTab(tab: SourceRequest) {
        val prof = store.getById(activeId) ?: return
        store.update(prof.copy(startupTab = tab.routeValue))
        // The in-memory profile is copied instead of re-read, so observers see the new tab at
        // once.
        activeProfileState.value = activeProfileState.value.copy(startupTab = tab.routeValue)
        navigator.navigate(tab)
    }

    suspend fun removeProfile(id: Long): Boolean {
        // The last remaining profile can't be removed
        if (store.getAll().size <= 1) return false
        // The profile's recents, favorites and watch-later rows are deleted before the profile row
        // itself.
        store.deleteRecentsOf(id)
        store.deleteFavoritesOf(id)
        store.deleteWatchLaterOf(id)
        store.deleteProfile(id)
        // Failures while deleting the per-profile preference files are ignored, so they can't stop
        // the removal.
        runCatching { ProfilePrefsDeleter.delete(context, "opensubtitles", id) }
        runCatching { ProfilePrefsDeleter.delete(context, "trackers", id) }
        if (id != activeId) return true
        // Removing the active profile switches to the first remaining one, which also navigates to
        // its startup tab.
        store.getAll().firstOrNull()?.let { setActiveProfile(it) }
        return true
    }

    suspend fun selectProfile(id: Long) {
        store.getById(id)?.let { setActiveProfile(it) }
        // A profile was picked in this process, so the splash goes straight to the main screen
        // next time instead of asking "Who's watching?" again.
        initialized = true
    }

    suspend fun setActiveProfile(profile: ProfileEntity) {
        activeId = profile.id
        // apply() writes in the background, while activeId and the state change at once.
        prefs.edit().putLong("active", profile.id).apply()
        activeProfileState.value = profile.toProfile()
        // A failure while applying favorites is swallowed, so navigation still happens.
        runCatching {
            store.applyFavoritesOf(profile.id)
        }
        // Navigation happens only when the stored startupTab maps to a known route.
        SourceRequest.fromRoute(profile.startupTab)?.let { navigator.navigate(it) }
    }

    suspend fun toggleWatchLater(id: Long, name: String, series: Boolean): Boolean {
        // Toggles the entry: an existing one is removed and false is returned, otherwise it is
        // added and true is returned.
        val existing = store.countWatchLater(activeId, id, name)
        if (existing > 0) {
            store.removeWatchLater(activeId, id, name)
            return false
        }
        store.addWatchLater(WatchLaterEntity(
            activeId,
            id,
            name,
            if (series) "SERIES" else "MOVIE",
        ))
        return true
    }

    /** Watch-later movies or series of the active profile; follows profile switches. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun observeWatchLater(series: Boolean): kotlinx.coroutines.flow.Flow<List<tv.dorrorio.app.data.model.iptv.IptvVod>> =
        activeProfile.flatMapLatest { profile -> store.observeWatchLater(profile.id, if (series) "SERIES" else "MOVIE") }
            .map { rows -> rows.map { it.toModel() } }

    suspend fun setFavorite(id: Long, name: String, favorite: Boolean) {
        // Favorites are stored for whichever profile is active when this runs.
        if (favorite) store.addFavorite(ProfileFavoriteEntity(activeId, id, name))
        else store.removeFavorite(activeId, id, name)
    }

    suspend fun hasEntry(name: String, id: Long): Boolean {
        return store.countWatchLater(activeId, id, name) > 0
    }

    suspend fun getProfiles(): List<ProfileItem> =
        store.getAll().map { it.toProfile() }

    /** Re-reads the active profile after the profiles were replaced (a settings pull). */
    suspend fun refresh() = ensureActiveProfile()

    companion object {
        val profileColors = intArrayOf(-1499549, -8704001, -16729900, -26624, -13710223, -1092784)

        // Maps a stored row to the ProfileItem exposed through the flows and getProfiles.
        fun ProfileEntity.toProfile() = ProfileItem(id = id, name = name, colorIdx = colorIdx, startupTab = startupTab)
    }
}
