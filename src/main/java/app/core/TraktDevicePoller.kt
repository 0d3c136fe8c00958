/*
 * Polls the Trakt device-token endpoint for a pending device code until the user approves, the
 * code expires or the server returns a status it does not handle. On approval it stores the tokens
 * through the TraktService and then, as a best-effort step, fetches the account settings to cache
 * the username in preferences. poll waits one interval before its first request and between
 * requests, and returns true only after tokens were saved.
 */
package app.core

import kotlinx.coroutines.delay
import org.json.JSONObject

class TraktDevicePoller(
    private val traktClient: TraktService,
    private val deviceCodeResponse: SimklPinConfig
) {
    
    suspend fun poll(): Boolean {
        // interval and expiresIn are in seconds, so an interval of 5 gives 5000 ms between
        // requests.
        val intervalMs = deviceCodeResponse.interval * 1000L
        val expiryMs = System.currentTimeMillis() + deviceCodeResponse.expiresIn * 1000L
        
        // This is true only when expiresIn is zero or less, and then poll ends before sending any
        // request.
        if (System.currentTimeMillis() >= expiryMs) return false
        
        // Wait one polling interval before the first request
        delay(intervalMs)
        
        while (true) {
            val tokenResponse = try {
                val tokenBody = JSONObject().apply {
                    put("code", deviceCodeResponse.deviceCode)
                    put("client_id", traktClient.clientId)
                    put("client_secret", traktClient.clientSecret)
                }
                
                traktClient.postJson(
                    Endpoints.url("https://api.trakt.tv/oauth/device/token"),
                    tokenBody,
                    traktClient.buildHeaders(null)
                )
            } catch (e: Throwable) {
                // Any throwable from building or sending the request becomes null, which skips the
                // status handling and just waits for the next attempt.
                null
            }
            
            if (tokenResponse != null) {
                val statusCode = tokenResponse.first
                when (statusCode) {
                    200 -> {
                        val json = JSONObject(tokenResponse.second)
                        // getString throws if access_token is absent, and this branch is outside
                        // the try, so that exception leaves poll.
                        val accessToken = json.getString("access_token")
                        val refreshToken = json.optString("refresh_token")
                        val createdAt = json.optLong("created_at", System.currentTimeMillis() / 1000L)
                        // Missing fields get defaults: created_at falls back to now in seconds and
                        // expires_in to 90 days. For example, created_at 1,000 and expires_in
                        // 7,776,000 give expiresAtMs 7,777,000,000.
                        val expiresIn = json.optLong("expires_in", 3600 * 24 * 90L)
                        val expiresAtMs = (createdAt + expiresIn) * 1000L
                        
                        traktClient.saveTokens(expiresAtMs, accessToken, refreshToken)
                        
                        // Fetch and cache the logged-in username
                        try {
                            // The settings request runs only after saveTokens, and its headers
                            // read traktClient.accessToken.
                            val settingsResponse = traktClient.getJson(
                                Endpoints.url("https://api.trakt.tv/users/settings"),
                                traktClient.buildHeaders(traktClient.accessToken)
                            )
                            if (settingsResponse.first == 200) {
                                val settingsJson = JSONObject(settingsResponse.second)
                                val user = settingsJson.optJSONObject("user")
                                val username = user?.optString("username")
                                // A missing user object yields a null username, which is stored as
                                // an empty string.
                                traktClient.context.getPreferences().edit().putString("trakt_user", username ?: "").apply()
                            }
                        } catch (e: Throwable) {
                            // Non-critical — polling still succeeds
                        }
                        
                        return true
                    }
                    400 -> {
                        // Not authorized yet, keep polling
                    }
                    // This extra delay plus the one at the end of the loop means a 429 waits two
                    // intervals before the next request.
                    429 -> {
                        // Back off for an additional interval before the next poll
                        delay(intervalMs)
                    }
                    else -> {
                        // Any status other than 200, 400 or 429 stops polling with false.
                        return false
                    }
                }
            }
            
            // Expiry is checked after every attempt, including failed ones, so polling stops once
            // the device code's lifetime has passed.
            if (System.currentTimeMillis() >= expiryMs) return false
            delay(intervalMs)
        }
    }
    
}
