package app.core

/**
 * Outcome of syncing one source: whether it worked, what it stored (channels, VOD titles, guide
 * programmes; added and updated channels), and the error when it did not.
 */
data class SyncResult(
    val isSuccess: Boolean,
    val channels: Int = 0,
    val vod: Int = 0,
    val programs: Int = 0,
    val added: Int = 0,
    val updated: Int = 0,
    val error: String? = null,
) {
    val message: String? get() = error
}
