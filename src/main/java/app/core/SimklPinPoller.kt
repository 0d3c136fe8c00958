/*
 * Polls the Simkl PIN endpoint until the user approves the code or the PIN expires, returning true
 * once an access token is obtained and false on expiry. After approval it saves the token, then
 * fetches the account settings to store the user name in preferences under simkl_user. Network and
 * parse errors during polling count as not yet approved.
 */
package app.core

import kotlinx.coroutines.delay
import org.json.JSONObject

class SimklPinPoller(private val pinConfig: SimklPinConfig, private val apiClient: SimklApi, private val preferences: TrackerSyncManager) {

    suspend fun poll(): Boolean {
        // The deadline is expiresIn seconds from now; with expiresIn 0 or less, the next check
        // returns false at once.
        val expiresAt = System.currentTimeMillis() + (pinConfig.expiresIn * 1000L)
        if (System.currentTimeMillis() >= expiresAt) return false
        delay(pinConfig.interval * 1000L)
        var isDelayed = true
        while (true) {
            val responseCursor = try {
                val cacheKey = Endpoints.url("https://api.simkl.com/oauth/pin/" + pinConfig.userCode + "?client_id=" + apiClient.clientId())
                val rawMessage = apiClient.buildHeaders(null)
                apiClient.request(cacheKey, rawMessage)
            } catch (e: Throwable) { null }
            
            if (responseCursor?.code == 200) {
                val sourceJson = try {
                    JSONObject(responseCursor.body as String)
                } catch (e: Throwable) { null }
                
                if (sourceJson != null) {
                    // Only a result of OK with a non-blank access_token ends polling; anything
                    // else waits another interval.
                    if (sourceJson.optString("result") == "OK") {
                        val checked = sourceJson.optString("access_token")
                        if (checked.isBlank()) {
                            // Fall through to delay
                        } else {
                            val apiLed = sourceJson.getString("access_token")
                            apiClient.saveTokens(0L, apiLed, "")
                            // A failed settings request does not undo the login: the token is
                            // already saved and true is still returned.
                            try {
                                val userSettings = apiClient.buildHeaders(apiClient.accessToken)
                                val responseUser = apiClient.request(Endpoints.url("https://api.simkl.com/users/settings"), userSettings)
                                if (responseUser.code == 200) {
                                    val content = responseUser.body as String
                                    val preferencesObj = preferences.getPreferences()
                                    val jsonObject = JSONObject(content)
                                    val jsonContent = jsonObject.optJSONObject("user")?.optString("name") ?: ""
                                    val edit = preferencesObj.edit()
                                    edit.putString("simkl_user", jsonContent).apply()
                                }
                            } catch (e: Throwable) {}
                            return true
                        }
                    }
                }
            }
            
            // With interval 5 and expiresIn 900, polling stops after roughly 180 attempts, not
            // counting request time.
            if (System.currentTimeMillis() >= expiresAt) {
                isDelayed = false
            }
            if (!isDelayed) break
            delay(pinConfig.interval * 1000L)
        }
        return false
    }
}
