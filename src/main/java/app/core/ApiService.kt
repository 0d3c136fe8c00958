package app.core

import okhttp3.OkHttpClient

/**
 * The app's plain HTTP client (Koin single, IptvClientDefinition 4) on the module's shared
 * OkHttpClient. Nothing resolves it by this type yet.
 */
class ApiService(val httpClient: OkHttpClient)
