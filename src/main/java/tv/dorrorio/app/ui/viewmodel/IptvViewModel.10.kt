package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.IptvSyncService
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.dorrorio.app.App
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod


class IptvViewModel : ViewModel() {

    private val app: App = App.get()
    private val iptvRepository = app.iptvRepository
    private val sources: StateFlow<List<IptvSource>> = iptvRepository.sources

    // VOD items cached per category
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    // Category currently being displayed
    @Volatile
    private var _vodCurrentCategory: String = "*"

    // Categories disk-cache lifetime
    private val CAT_CACHE_TTL = 6 * 60 * 60 * 1000L // 6 hours

    private val _vodCategories = MutableStateFlow<Map<String, String>>(emptyMap())
    private val _vodItems = MutableStateFlow<List<IptvVod>>(emptyList())
    private val _vodLoading = MutableStateFlow(false)
    private val _vodBackgroundLoading = MutableStateFlow(false)

    @Volatile
    private var _vodSource: IptvSource? = null
    private var _loadVodCategoriesJob: Job? = null

    // -------------------------------------------------------------------------
    // VOD
    // -------------------------------------------------------------------------

    /**
     * Load all VOD categories for the active VOD source.
     * PERF: Uses disk-cache for instant display (no network needed).
     *   Skips portal call entirely if disk-cache is < 6 hours old.
     *   Fires a background job on the IO dispatcher.
     */
    fun loadVodCategories() {
        val source = pickVodSource(sources.value) ?: return
        if (source.type != IptvSourceType.MAG) {
            // Non-MAG source: only remember it
            _vodSource = source
            return
        }
        // Once categories are loaded, a repeat call only re-emits the cached items for the current
        // category (or the list already shown) and makes no network call.
        if (_vodSource != null && !_vodCategories.value.isEmpty()) {
             // If we already have a source and categories for it, re-emit the current category's cached items
             val currentList = _vodCache[_vodCurrentCategory] ?: _vodItems.value
             _vodItems.value = currentList
             return
        }
        // Guard against concurrent calls
        if (_loadVodCategoriesJob?.isActive == true) {
            AppLog.logger.info("IptvViewModel: loadVodCategories — already in progress, skipping duplicate call")
            return
        }
        // This is set before the coroutine starts, so a call during loading passes the
        // early-return check only after categories have arrived.
        _vodSource = source
        _loadVodCategoriesJob = viewModelScope.launch {
            _vodLoading.value = true
            try {
                // PERF: Phase 1 — Instant display from disk-cache (no network).
                // This populates the panel immediately on any startup or revisit.
                val cachedCats = loadCachedCategories(source.id)
                var cats = cachedCats
                val hadCache = cats.isNotEmpty()
                if (hadCache) {
                    _vodCategories.value = cats  // panel visible instantly
                    // The spinner stops as soon as cached categories are shown, and any portal
                    // refresh below runs without it.
                    _vodLoading.value = false
                    AppLog.logger.info("loadVodCategories: panel populated INSTANTLY from prefs (${cats.size} cats)")
                }

                // Phase 2 — Background job on the IO dispatcher
                launch(Dispatchers.IO) {
                    refreshCategoriesInBackground(source)
                }

                // Phase 3: If categories were NOT cached before, or cache is stale (>6h), go to portal
                if (!hadCache || cachedCategoriesAge(source.id) >= CAT_CACHE_TTL) {
                    // If the repository is not an IptvSyncService, the cast throws, and the catch
                    // below logs it and clears both loading flags.
                    val syncService = iptvRepository as IptvSyncService
                    syncService.prepareSource(source)
                    val magPortalUrl = source.magPortalUrl
                    val magMac = source.magMac
                    val magClient = syncService.magClient

                    val portalCats = withContext(Dispatchers.IO) {
                        magClient.getAllCategories(magPortalUrl, magMac)
                    }

                    cats = portalCats
                    saveCachedCategories(source.id, cats)
                } else {
                    AppLog.logger.info("loadVodCategories: categories disk-cache is fresh — skipping portal call")
                }

                // Update UI if categories differ from the cached ones
                if (cats != cachedCats) {
                    _vodCategories.value = cats
                    AppLog.logger.info("loadVodCategories: categories refreshed from portal (${cats.size} vs ${cachedCats.size} cached)")
                }

                // Finalize loading state
                if (!hadCache && cats.isNotEmpty()) {
                    _vodLoading.value = false
                    // Handle auto-pick ONLY if we didn't have cache and haven't started loading anything else
                    if (_vodCurrentCategory == "*") {
                         val firstReal = cats.entries.firstOrNull { it.key != "*" }
                         if (firstReal != null) {
                             loadVodCategory(firstReal.key, firstReal.value)
                         } else {
                             loadVodCategory("*", "All")
                         }
                    }
                } else {
                    _vodLoading.value = false
                }
            } catch (e: Exception) {
                AppLog.logger.error(e, "IptvViewModel: loadVodCategories failed")
                _vodLoading.value = false
                _vodBackgroundLoading.value = false
            }
        }
    }

}
