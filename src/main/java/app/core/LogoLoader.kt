package app.core

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Channel-logo loading (Koin single, IptvModuleDefinition 16): the application context and the
 * module's shared OkHttpClient. Nothing resolves it by this type yet.
 */
class LogoLoader(context: Context, val httpClient: OkHttpClient) {
    val context: Context = context.applicationContext
}
