package app.core

/**
 * Maps source rows to the UI's source model (Koin single, IptvModuleDefinition 12). Stateless;
 * nothing resolves it by this type yet.
 */
class SourceMapper
