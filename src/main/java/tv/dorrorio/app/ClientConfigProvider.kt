package tv.dorrorio.app

import app.core.AuthManager

import java.io.File

/**
 * The login screen's client configuration: the account service's address and public key (BuildConfig)
 * with the cache folder and the account it serves. The screen builds it lazily and reads nothing
 * from it yet.
 */
class ClientConfigProvider(val cacheDir: File, val url: String, val anonKey: String, val authManager: AuthManager)
