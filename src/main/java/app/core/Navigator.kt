package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Startup page of the active profile. ProfileRepository sets it from the profile's startupTab
 * whenever a profile becomes active; IptvFragment opens [startup] on its first start and
 * CloudSyncManager pushes [startupTab] to the cloud preferences.
 */
class Navigator : KoinComponent {
    private val page = MutableStateFlow(SourceRequest.LIVE)
    val startupTab: StateFlow<SourceRequest> = page.asStateFlow()
    val startup: StateFlow<SourceRequest> get() = startupTab

    fun navigate(tab: SourceRequest) {
        page.value = tab
    }

    /** Stores [tab] on the active profile (which also shows it here), as Settings → Startup Page does. */
    suspend fun setStartupTab(tab: SourceRequest) {
        get<ProfileRepository>().updateStartupTab(tab)
    }
}
