/*
 * Connects the generic remote-API client to Trakt: device-code authorization and polling run on
 * the default dispatcher, and executeSync posts watch history. Before posting, executeSync
 * refreshes the OAuth tokens when the stored expiry is within a day, saving the new access token,
 * refresh token and expiry through saveTokens. Client credentials and tokens are read from
 * preferences and decrypted; request headers carry trakt-api-key, API version 2 and, when a token
 * is given, a bearer token.
 */
package app.core;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TraktService extends RemoteApiClient {
    public final TrackerSyncManager context;

    public TraktService(TrackerSyncManager trackerSyncManager) {
        super(trackerSyncManager, "trakt", "Trakt", "trakt.tv",
                "Movies and series. Create a free app at trakt.tv/oauth/applications (redirect URI urn:ietf:wg:oauth:2.0:oob) and use its Client ID and Client Secret.");
        this.context = trackerSyncManager;
    }

    @Override // app.core.RemoteApiClient
    public final Object onAuthResult(SimklPinConfig simklPinConfig, Continuation deviceLinkDialogJob) {
        TraktDevicePoller poller = new TraktDevicePoller(this, simklPinConfig);
        // Runs the poller for the given pin config on the default dispatcher, off the caller's
        // thread, and returns its result through the continuation.
        return Builders.withContext(Dispatchers.getDefault(), (Function2<Object, Continuation, Object>) (scope, continuation) -> poller.poll(continuation), deviceLinkDialogJob);
    }

    @Override // app.core.RemoteApiClient
    public final Boolean executeSync(TrackEntry request, TrackedTitle jsonReader2) throws IOException, JSONException {
        JSONObject jsonObjectBuildSyncBody = RemoteApiClient.buildSyncBody(request, jsonReader2.getTmdbId());
        // An empty body means nothing to sync, which counts as success without sending any
        // request.
        if (jsonObjectBuildSyncBody.length() <= 0) {
            jsonObjectBuildSyncBody = null;
        }
        if (jsonObjectBuildSyncBody == null) {
            return Boolean.TRUE;
        }
        TrackerSyncManager trackerSyncManager = this.context;
        // The expiry is in milliseconds and 0 means none is stored, so no refresh happens; e.g. an
        // expiry of 100,000,000 triggers a refresh from 13,600,000 on.
        long j = trackerSyncManager.getPreferences().getLong("trakt_exp", 0L);
        // refresh the token once it is within a day of expiring
        if (j != 0 && System.currentTimeMillis() >= j - 86400000) {
            // A missing or blank refresh token skips the refresh and posts with the current access
            // token.
            String string = trackerSyncManager.getPreferences().getString("trakt_refresh", "");
            String strDecrypt = ValueCrypto.decrypt(string != null ? string : "");
            if (!StringsKt.isBlank(strDecrypt)) {
                try {
                    // Uses the refresh_token grant with the out-of-band redirect URI; this
                    // request's headers carry no bearer token.
                    Pair pair2PostJson = postJson(Endpoints.url("https://api.trakt.tv/oauth/token"), new JSONObject().put("refresh_token", strDecrypt).put("client_id", getRefreshToken()).put("client_secret", getClientSecret()).put("redirect_uri", "urn:ietf:wg:oauth:2.0:oob").put("grant_type", "refresh_token"), buildHeaders(null));
                    int iIntValue = ((Number) pair2PostJson.getFirst()).intValue();
                    String str = (String) pair2PostJson.getSecond();
                    // Any status other than 200 leaves the stored tokens unchanged.
                    if (iIntValue == 200) {
                        JSONObject jSONObject = new JSONObject(str);
                        String string2 = jSONObject.getString("access_token");
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        // Keeps the old refresh token when the response does not return a new one.
                        String strOptString = jSONObject.optString("refresh_token", strDecrypt);
                        Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        long j2 = 1000;
                        // created_at and expires_in are in seconds, defaulting to now and 7776000
                        // (90 days); e.g. created_at 1,000,000 and expires_in 7,776,000 give an
                        // expiry of 8,776,000,000 ms.
                        saveTokens((jSONObject.optLong("created_at", jCurrentTimeMillis / j2) + jSONObject.optLong("expires_in", 7776000L)) * j2, string2, strOptString);
                    }
                } catch (Throwable th) {
                    // A failure during refresh is not rethrown, so the sync below is still
                    // attempted with the existing access token.
                    CoroutineUtils.createFailure(th);
                }
            }
        }
        // Only the status code is used; the response body is ignored.
        int iIntValue2 = ((Number) postJson(Endpoints.url("https://api.trakt.tv/sync/history"), jsonObjectBuildSyncBody, buildHeaders(getAccessToken())).getFirst()).intValue();
        // Any 2xx status counts as success; e.g. 201 gives true and 409 gives false.
        return Boolean.valueOf(200 <= iIntValue2 && iIntValue2 < 300);
    }

    @Override // app.core.RemoteApiClient
    public final Object onRefresh(Continuation deviceLinkDialogJob) {
        // Starts the device-code request on the default dispatcher and returns its result through
        // the continuation.
        return Builders.withContext(Dispatchers.getDefault(), new TraktDeviceCodeRequest(this, null), deviceLinkDialogJob);
    }

    /**
     * A missing secret, or one that is blank after decryption, yields an empty string.
     */
    public final String getClientSecret() {
        String string = this.context.getPreferences().getString("trakt_secret", "");
        String strDecrypt = ValueCrypto.decrypt(string != null ? string : "");
        return StringsKt.isBlank(strDecrypt) ? "" : strDecrypt;
    }

    /**
     * A null token leaves out the Authorization header, as the token-refresh request needs.
     */
    public final Map<String, String> buildHeaders(String token) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("trakt-api-key", getRefreshToken());
        headers.put("trakt-api-version", "2");
        if (token != null) {
            headers.put("Authorization", "Bearer ".concat(token));
        }
        return headers;
    }
}
