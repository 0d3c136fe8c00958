package app.core

/**
 * Adding a source and running its first sync (Koin single, IptvModuleDefinition 8): the saved
 * sources and the sync services it works with. Nothing resolves it by this type yet.
 */
class SourceSetupUseCase(
    val sourceRepository: DatabaseProvider,
    val syncServices: SyncServices,
)
