package app.core

/**
 * The module's source mapper (Koin single, IptvModuleDefinition 12). Stateless; no member of it is
 * called anywhere and nothing resolves it by this type yet.
 */
class SourceMapper
