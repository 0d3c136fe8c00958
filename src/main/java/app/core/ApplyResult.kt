package app.core

/** Outcome of one settings sync (SettingsSyncer.syncSettings). */
enum class ApplyResult {
    /** Not signed in, or no data key on this device. */
    LOCKED,
    UNCHANGED,
    PUSHED,
    /** A remote bundle was applied here; the caller recreates its screen. */
    APPLIED,
    ERROR,
}
