package app.core

/**
 * Movies and series of the saved sources (Koin single, IptvModuleDefinition 24), over the VOD DAO
 * (IptvDatabase.vodDao()). Nothing resolves it by this type yet.
 */
class VodRepository(val dao: ProbeStatus)
