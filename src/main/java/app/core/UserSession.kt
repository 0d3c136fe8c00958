package app.core

/** A signed-in Jellyfin user: the server's address, the access token and the user's id. */
data class UserSession(@JvmField val baseUrl: String, @JvmField val accessToken: String, @JvmField val userId: String)
