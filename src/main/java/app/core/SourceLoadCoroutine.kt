package app.core

suspend fun SourceLoadCoroutine(host: SettingsFragment, request: SourceRequest) {
    // Stores the request as the startup tab.
    host.profileRepository.updateStartupTab(request)
}
