package app.core

import android.content.Context

/**
 * The module's settings store (Koin single, IptvModuleDefinition 2). Nothing resolves it by this
 * type; it keeps the application context the settings are read through.
 */
class SettingsStore2(context: Context) {
    val context: Context = context.applicationContext
}
