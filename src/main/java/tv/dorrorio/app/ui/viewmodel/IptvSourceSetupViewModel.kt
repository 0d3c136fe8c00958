/*
 * Adds M3U, MAG, Jellyfin and Xtream Codes sources, and deletes sources, reporting progress
 * through one shared SetupState flow. Each save method moves from Testing to Saved and then to
 * Done or Error. Along the way it stores the source to get its id, runs a first sync with that id
 * and, on success, syncs EPG and removes the source it replaces. M3U and MAG are stored before
 * anything is checked, so a failed first sync deletes them again. Jellyfin and Xtream are checked
 * against the server first and stay stored if the sync fails. Cloud pushes and deletes happen only
 * while signed in.
 */
package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.AuthRepository
import app.core.CloudSyncManager
import app.core.DatabaseProvider
import app.core.JellyfinClient
import app.core.SyncServices
import app.core.XtreamCodesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

class IptvSourceSetupViewModel(
    private val sourceRepository: DatabaseProvider,
    private val iptvRepository: SyncServices,
    private val xtreamService: XtreamCodesApi,
    private val jellyfin: JellyfinClient,
    private val authManager: AuthRepository,
    private val cloudSync: CloudSyncManager,
) : ViewModel() {

    /**
     * Starts as Idle and is written by every save method and by resetState, so the last write wins
     * when more than one is running.
     */
    private val _setupState = MutableStateFlow<SetupState>(SetupState.Idle)
    val setupState: StateFlow<SetupState> = _setupState.asStateFlow()

    /**
     * A source whose first sync failed is removed again, data and row, since the user is told
     * it was not saved.
     */
    private suspend fun discardUnverified(id: Long, source: IptvSource) {
        // Data is deleted before the row. Failures are only logged, so the caller sets its Error
        // state whether or not cleanup worked. The copy gives the unsaved source object the stored
        // id so deleteSource targets the saved row.
        try {
            iptvRepository.deleteSourceData(id)
            sourceRepository.deleteSource(source.copy(id = id))
        } catch (t: Throwable) {
            AppLog.warn(t, "discardUnverified failed")
        }
    }

    /**
     * Returns at once, because the push runs in its own coroutine. The calling save does not wait
     * for it, and runCatching drops any push failure without logging it.
     */
    private fun pushIfSignedIn(id: Long, source: IptvSource) {
        if (!authManager.isSignedIn()) return
        viewModelScope.launch {
            runCatching { cloudSync.pushSource(source.copy(id = id)) }
        }
    }

    /** Remove a source that was replaced by a newly added one — data + row, locally and in the cloud. */
    private suspend fun removeReplaced(replaceId: Long, id: Long) {
        // A replaceId of 0 (the default) or below means nothing is being replaced. Equal ids would
        // delete the source that was just saved.
        if (replaceId <= 0 || replaceId == id) return
        try {
            // If the old row is already gone, nothing is deleted, not even in the cloud.
            val old = sourceRepository.getSourceById(replaceId) ?: return
            iptvRepository.deleteSourceData(replaceId)
            sourceRepository.deleteSource(old)
            if (authManager.isSignedIn()) cloudSync.deleteSource(replaceId)
        } catch (t: Throwable) {
            AppLog.warn(t, "removeReplaced failed")
        }
    }

    /**
     * Steps run in order: local data, then the row, then the cloud copy. An exception stops the
     * steps after it and is only logged, and setupState is not touched.
     */
    fun deleteSource(source: IptvSource) {
        viewModelScope.launch {
            try {
                iptvRepository.deleteSourceData(source.id)
                sourceRepository.deleteSource(source)
                if (authManager.isSignedIn()) {
                    cloudSync.deleteSource(source.id)
                }
            } catch (t: Throwable) {
                AppLog.error(t, "deleteSource failed")
            }
        }
    }

    /**
     * Only sets the flow back to Idle; a save still running keeps writing its own states
     * afterwards.
     */
    fun resetState() {
        _setupState.value = SetupState.Idle
    }

    fun saveM3u(name: String, m3uUrl: String, epgUrl: String, userAgent: String = "", referer: String = "", replaceId: Long = 0) {
        viewModelScope.launch {
            try {
                _setupState.value = SetupState.Testing
                val autoName = name.ifEmpty {
                    val urls = m3uUrl.trim().split(Regex("[\\s,]+"))
                    if (urls.size > 1) "Combined playlist (${urls.size})" else m3uUrl
                }
                val source = IptvSource(
                    name = autoName,
                    type = IptvSourceType.M3U,
                    m3uUrl = m3uUrl,
                    epgUrl = epgUrl,
                    userAgent = userAgent,
                    referer = referer,
                )
                // Saved first, because the sync and any later delete need the database id that
                // saveSource returns.
                val id = sourceRepository.saveSource(source)
                // Emitted before syncing, so the UI already has the id while the playlist loads.
                _setupState.value = SetupState.Saved(id, "M3U source added! Syncing playlist…")
                val parseResult = iptvRepository.syncSource(source.copy(id = id))
                if (!parseResult.isSuccess) {
                    // Undo the save rather than keep a source whose first sync failed.
                    discardUnverified(id, source)
                    _setupState.value =
                        SetupState.Error((parseResult.error ?: "Failed to load M3U playlist") + " — source was not saved.")
                    return@launch
                }
                pushIfSignedIn(id, source)
                // EPG sync runs only when an EPG URL was given. Its result is not checked, so Done
                // follows either way, and only a thrown exception changes that.
                if (epgUrl.isNotEmpty()) iptvRepository.syncEpg(source.copy(id = id))
                // The old source is removed only after the new one synced, so a failed replacement
                // leaves the old source in place.
                removeReplaced(replaceId, id)
                _setupState.value = SetupState.Done
            } catch (t: Exception) {
                AppLog.error(t, "saveM3u failed")
                _setupState.value = SetupState.Error(t.localizedMessage ?: "Connection failed")
            }
        }
    }

    fun saveMag(
        name: String,
        portalUrl: String,
        mac: String,
        epgUrl: String,
        deviceId: String = "",
        deviceId2: String = "",
        serial: String = "",
        userAgent: String = "",
        referer: String = "",
        replaceId: Long = 0,
    ) {
        viewModelScope.launch {
            try {
                _setupState.value = SetupState.Testing
                // Same flow as saveM3u. An empty name falls back to the portal URL.
                val autoName = name.ifEmpty { portalUrl }
                val source = IptvSource(
                    name = autoName,
                    type = IptvSourceType.MAG,
                    magPortalUrl = portalUrl,
                    magMac = mac,
                    magDeviceId = deviceId,
                    magDeviceId2 = deviceId2,
                    magSerial = serial,
                    epgUrl = epgUrl,
                    userAgent = userAgent,
                    referer = referer,
                )
                val id = sourceRepository.saveSource(source)
                _setupState.value = SetupState.Saved(id, "MAG portal added! Syncing channels…")
                // On failure the MAG row and its data are discarded, just as for M3U.
                val parseResult = iptvRepository.syncSource(source.copy(id = id))
                if (!parseResult.isSuccess) {
                    // Undo the save rather than keep a source whose first sync failed.
                    discardUnverified(id, source)
                    _setupState.value =
                        SetupState.Error((parseResult.error ?: "Failed to connect to MAG portal") + " — source was not saved.")
                    return@launch
                }
                pushIfSignedIn(id, source)
                // As with M3U, EPG sync is skipped when no EPG URL was given.
                if (epgUrl.isNotEmpty()) iptvRepository.syncEpg(source.copy(id = id))
                removeReplaced(replaceId, id)
                _setupState.value = SetupState.Done
            } catch (t: Exception) {
                AppLog.error(t, "saveMag failed")
                _setupState.value = SetupState.Error(t.localizedMessage ?: "Connection failed")
            }
        }
    }


    fun testAndSaveJellyfin(name: String, serverUrl: String, username: String, password: String, replaceId: Long = 0) {
        viewModelScope.launch {
            try {
                _setupState.value = SetupState.Testing
                // Check the credentials against the server before saving
                val items = jellyfin.fetchItems(serverUrl, username, password, true)
                if (items == null) {
                    _setupState.value = SetupState.Error(
                        "Jellyfin sign-in failed. Check the server address, username and password."
                    )
                    return@launch
                }
                val sourceName = name.ifEmpty { "Jellyfin" }
                val source = IptvSource(
                    name = sourceName,
                    type = IptvSourceType.JELLYFIN,
                    serverUrl = serverUrl,
                    username = username,
                    password = password,
                )
                val id = sourceRepository.saveSource(source)
                // Pushed before the library sync, so the cloud copy exists even if that sync
                // fails; this matches the local row, which is kept.
                pushIfSignedIn(id, source)
                _setupState.value = SetupState.Saved(id, "Jellyfin added! Loading your library…")
                val parseResult = iptvRepository.syncSource(source.copy(id = id))
                // No discard here, and removeReplaced is skipped, so a source being replaced
                // survives next to the new one until a later sync succeeds.
                if (!parseResult.isSuccess) {
                    // The source stays saved; the user can retry with Sync.
                    _setupState.value = SetupState.Error(
                        "Saved, but loading the library failed: ${parseResult.error ?: "unknown error"}. Use Sync to retry."
                    )
                    return@launch
                }
                removeReplaced(replaceId, id)
                _setupState.value = SetupState.Done
            } catch (t: Exception) {
                AppLog.error(t, "saveJellyfin failed")
                _setupState.value = SetupState.Error(t.localizedMessage ?: "Connection failed")
            }
        }
    }

    fun testAndSaveXtream(
        name: String,
        serverUrl: String,
        username: String,
        password: String,
        epgUrl: String,
        userAgent: String = "",
        referer: String = "",
        replaceId: Long = 0,
    ) {
        viewModelScope.launch {
            try {
                _setupState.value = SetupState.Testing
                // Authentication runs on the IO dispatcher. A null result means the server
                // rejected the login or could not be reached, and nothing is stored.
                val info = withContext(Dispatchers.IO) { xtreamService.authenticate(serverUrl, username, password) }
                if (info == null) {
                    _setupState.value = SetupState.Error("Authentication failed. Check your server URL, username, and password.")
                    return@launch
                }
                val status = info.status
                // Only the exact text "Active" passes. Any other status stops the setup before
                // saving and is shown to the user inside the message.
                if (status != "Active") {
                    _setupState.value = SetupState.Error("Account status is '$status'. Active account required.")
                    return@launch
                }
                val sourceName = name.ifEmpty { serverUrl }
                // The EPG URL is used as given, with no fallback value.
                val effectiveEpg = epgUrl
                val source = IptvSource(
                    name = sourceName,
                    type = IptvSourceType.XTREAM_CODES,
                    serverUrl = serverUrl,
                    username = username,
                    password = password,
                    epgUrl = effectiveEpg,
                    userAgent = userAgent,
                    referer = referer,
                )
                val id = sourceRepository.saveSource(source)
                pushIfSignedIn(id, source)
                _setupState.value = SetupState.Saved(id, "Xtream Codes source added! Syncing channels…")
                // A failed sync keeps the stored row and its cloud copy and skips removeReplaced,
                // as for Jellyfin.
                val syncResult = iptvRepository.syncSource(source.copy(id = id))
                if (!syncResult.isSuccess) {
                    // The source stays saved; the user can retry with Sync.
                    _setupState.value =
                        SetupState.Error("Source saved, but loading content failed: ${syncResult.error ?: "unknown error"}. Use Sync to retry.")
                    return@launch
                }
                // Unlike M3U and MAG, EPG sync always runs here, even with an empty epgUrl. Its
                // result is not checked before Done.
                iptvRepository.syncEpg(source.copy(id = id))
                removeReplaced(replaceId, id)
                _setupState.value = SetupState.Done
            } catch (t: Exception) {
                AppLog.error(t, "saveXtream failed")
                // Any exception after saveSource leaves the stored row and the pushed cloud copy
                // in place.
                _setupState.value = SetupState.Error(t.localizedMessage ?: "Connection failed")
            }
        }
    }

}
