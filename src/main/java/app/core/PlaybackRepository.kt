package app.core

/**
 * Playback progress (Koin single, IptvModuleDefinition 26), over the active profile's watch
 * history. Nothing resolves it by this type yet.
 */
class PlaybackRepository(val watchHistory: WatchHistoryStore)
