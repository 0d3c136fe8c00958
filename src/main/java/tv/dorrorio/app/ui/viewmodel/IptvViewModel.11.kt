package tv.dorrorio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import app.core.IptvRepository
import app.core.IptvSyncManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.model.iptv.IptvVod

// ══════════════════════════════════════════════════════════════════════════════
// ViewModel
// ══════════════════════════════════════════════════════════════════════════════

class IptvViewModel(
    private val iptvRepository: IptvRepository,
    private val syncManager: IptvSyncManager,
) : ViewModel() {

    // ── Core flows ──
    private val sources = iptvRepository.getAllSources()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(1_000), emptyList())

    private val _vodCategories = MutableStateFlow<Map<String, String>>(emptyMap())
    private val _vodItems = MutableStateFlow<List<IptvVod>>(emptyList())
    private val _vodLoading = MutableStateFlow(false)
    private val _vodTotalItems = MutableStateFlow(0)
    private val _vodBackgroundLoading = MutableStateFlow(false)
    private val _vodCache = ConcurrentHashMap<String, List<IptvVod>>()

    private val _vodCacheLoaded = mutableSetOf<String>()   // Fast path: önbellekte var mı?
    @Volatile private var _vodCurrentCategory: String? = null
    @Volatile private var _vodCurrentCategoryName: String? = null
    @Volatile private var _vodSource: IptvSource? = null  // Aktif VOD kaynağı — loadVodCategory için


    // ══════════════════════════════════════════════════════════════════════════════
    // KATEGORİ YÜKLEME — FOREGROUND ONLY
    // Yalnızca kullanıcı aktif olarak bir kategori açtığında o kategoriyi yükler.
    // ══════════════════════════════════════════════════════════════════════════════
    /** Devam eden kategori yükleme işleri — aynı kategori için çift yükleme önlemi */
    private val _categoryJobs = ConcurrentHashMap<String, Job>()

    /**
     * Kategori başına bilinen gerçek toplam sayı.
     */
    private val _categoryRealCount = ConcurrentHashMap<String, Int>()

    /**
     * VOD kategorisine gir.
     * – Önbellekte varsa → anında göster + arka planda sessiz revalidate
     * – Önbellekte yoksa → spinner göster + DB'den yükle, DB boşsa MAG için portal'dan yükle
     */
    fun loadVodCategory(categoryId: String, categoryName: String) {
        // The source is chosen in this order: the pinned _vodSource, then pickVodSource, then the
        // first enabled source. With none of these, the call returns before any state changes.
        val source = _vodSource ?: pickVodSource(sources.value)
            ?: sources.value.firstOrNull { it.isEnabled } ?: return
        // Only the first resolved source is pinned, so later calls keep using it even if the
        // source list changes.
        if (_vodSource == null) {
            _vodSource = source
        }
        AppLog.d("loadVodCategory($categoryId, $categoryName): previousCurrent=$_vodCurrentCategory cacheSize=${_vodCache.size} loaded=${_vodCacheLoaded.contains(categoryId)}")
        _vodCurrentCategory = categoryId
        _vodCurrentCategoryName = categoryName
        syncManager.currentCategoryName = categoryName

        // Kategori toplam sayısını arka planda al — tamamlanınca _vodTotalItems güncellenir
        viewModelScope.launch {
            val count = runCatching {
                iptvRepository.getVodCategoryCount(source.id, categoryName)
            }.getOrDefault(0)
            // A failed count falls back to 0 and is ignored, so an error never overwrites a known
            // real count.
            if (count > 0) {
                _categoryRealCount[categoryId] = count
                // Hâlâ aynı kategoridiyse UI'ı güncelle
                if (_vodCurrentCategory == categoryId && count > _vodTotalItems.value) {
                    _vodTotalItems.value = count
                }
            }
        }

        // FAST PATH: Bellekte cache var — anında göster, arka planda revalidate
        val cached = _vodCache[categoryId]
        // The fast path needs both a cache entry and the loaded mark. An entry without the mark
        // goes to the slow path, but it is shown there first.
        if (cached != null && _vodCacheLoaded.contains(categoryId)) {
            AppLog.d("loadVodCategory($categoryName) → FAST PATH: ${cached.size} items")
            _vodItems.value = cached
            _vodTotalItems.value = displayTotalFor(categoryId, cached.size)
            _vodBackgroundLoading.value = false
            viewModelScope.launch {
                val fresh = runCatching {
                    // The limit is at least the number of items already shown. With 3000 cached,
                    // it asks for 3000; with 800, it asks for 2500.
                    iptvRepository.getVodByCategory(source.id, categoryName, maxOf(2_500, cached.size))
                }.getOrDefault(emptyList())
                // An empty result, which includes a failed query, keeps the old list. An equal
                // list causes no update.
                if (fresh.isNotEmpty() && fresh != _vodCache[categoryId]) {
                    _vodCache[categoryId] = fresh
                    bumpCacheVersion()
                    if (_vodCurrentCategory == categoryId) {
                        _vodItems.value = fresh
                        _vodTotalItems.value = displayTotalFor(categoryId, fresh.size)
                    }
                    AppLog.d("loadVodCategory($categoryName) → revalidated: ${fresh.size} items (was ${cached.size})")
                }
            }
            return
        }

        // SLOW PATH: Bellek cache yok — önce DB'yi dene
        AppLog.d("loadVodCategory($categoryName) → SLOW PATH: trying DB first")
        _vodItems.value = cached ?: emptyList()   // Belleğe yedekli veri varsa önce onu göster
        _vodTotalItems.value = displayTotalFor(categoryId, cached?.size ?: 0)

        // Zaten bu kategori için iş çalışıyorsa tekrar başlatma
        if (_categoryJobs[categoryId]?.isActive == true) {
            _vodLoading.value = cached.isNullOrEmpty()
            return
        }
        _vodLoading.value = true
        _categoryJobs[categoryId] = viewModelScope.launch {
            try {
                // DB'den yükle
                val dbCached = runCatching {
                    iptvRepository.getVodByCategory(source.id, categoryName, 2_500)
                }.getOrDefault(emptyList())
                if (dbCached.isNotEmpty()) {
                    _vodCache[categoryId] = dbCached
                    // The loaded mark is set only after a non-empty DB read, so later visits retry
                    // until one succeeds.
                    _vodCacheLoaded.add(categoryId)
                    bumpCacheVersion()
                    if (_vodCurrentCategory == categoryId) {
                        _vodItems.value = dbCached
                        _vodTotalItems.value = displayTotalFor(categoryId, dbCached.size)
                    }
                    _vodLoading.value = false
                    AppLog.d("loadVodCategory($categoryName) → DB FAST PATH: ${dbCached.size} items")
                } else {
                    // DB boş — yalnızca MAG için portal'a düş
                    if (source.type != IptvSourceType.MAG) {
                        _vodLoading.value = false
                        return@launch
                    }
                    // The portal id is the key whose name matches, else a numeric categoryId such
                    // as "12", else "*".
                    val catId = _vodCategories.value.entries.firstOrNull { (_, name) -> name == categoryName }?.key
                        ?: categoryId.takeIf { it.toIntOrNull() != null } ?: "*"
                    AppLog.d("loadVodCategory($categoryName) → DB miss, portal catId=$catId")
                    loadCategoryFull(source, catId, categoryName)
                }
            } finally {
                // The job is removed even on failure or cancellation, so the next call can start a
                // new load.
                _categoryJobs.remove(categoryId)
            }
        }
    }

}
