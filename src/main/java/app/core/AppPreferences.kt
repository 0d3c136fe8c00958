package app.core

import android.content.Context

/**
 * The preferences Koin registers as IptvClientDefinition 6 (SplashActivity's `prefs`). The
 * first-commit module names this type PreferenceStore, but that name is the DataStore copy
 * (PreferenceEditSuspend, PreferencesUpdater), so the Koin use has this type.
 */
class AppPreferences(context: Context) {
    val context: Context = context.applicationContext
}
