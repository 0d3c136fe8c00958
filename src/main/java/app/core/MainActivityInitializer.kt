package app.core

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.ui.viewmodel.IptvViewModel

/**
 * The bodies of MainActivity's injected lazies (Koin `by inject()`, and `by viewModel()` for 6):
 * 0 SyncManager, 1 RemoteButtonStore, 2 AuthRepository, 3 CloudSyncManager, 4 WatchHistoryStore,
 * 5 SettingsSyncer, 6 IptvViewModel.
 */
@Suppress("UNCHECKED_CAST")
class MainActivityInitializer<T>(private val activity: MainActivity, private val id: Int) : () -> T {
    override fun invoke(): T = when (id) {
        0 -> activity.get<SyncManager>()
        1 -> activity.get<RemoteButtonStore>()
        2 -> activity.get<AuthRepository>()
        3 -> activity.get<CloudSyncManager>()
        4 -> activity.get<WatchHistoryStore>()
        5 -> activity.get<SettingsSyncer>()
        else -> activity.getViewModel<IptvViewModel>()
    } as T
}
