/*
 * Exchanges an AniList OAuth authorization code for an access token as a coroutine body that
 * finishes without suspending. invokeSuspend builds the token request from the tracker's client
 * id, a decrypted client secret read from preferences, the redirect URI and the trimmed code, then
 * posts it. On status 200 it saves the token with a computed expiry, then looks up the viewer's
 * name and stores it in the settings store's preferences. The result is Boolean.TRUE on success; a
 * non-200 status or any thrown error gives false, and only thrown errors are logged.
 */
package app.core;

import android.content.SharedPreferences;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class AniListAuthCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver passed to create, read back in invokeSuspend as the coroutine scope.
     */
    public Object scope;
    public final AniListTracker oauthClient;
    public final String code;
    public final TrackerSyncManager settingsStore;

    public AniListAuthCoroutine(final AniListTracker oauthClient, final String code, final TrackerSyncManager settingsStore, final Continuation continuation2) {
        super(2, continuation2);
        this.oauthClient = oauthClient;
        this.code = code;
        this.settingsStore = settingsStore;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation2) {
        final String code = this.code;
        final TrackerSyncManager trackerSyncManager = this.settingsStore;
        final AniListAuthCoroutine rp = new AniListAuthCoroutine(this.oauthClient, code, trackerSyncManager, continuation2);
        rp.scope = o;
        return rp;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((AniListAuthCoroutine)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final String s = "";
        final CoroutineScope scope = (CoroutineScope) this.scope;
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(o);
        final AniListTracker oauthClient = this.oauthClient;
        final String code = this.code;
        final TrackerSyncManager settingsStore = this.settingsStore;
        Object result;
        try {
            // The form is grant_type, client_id, client_secret, redirect_uri and code, filled in
            // that order on one JSONObject.
            final JSONObject put = new JSONObject().put("grant_type", "authorization_code").put("client_id", oauthClient.clientId());
            final String stored = oauthClient.service.getPreferences().getString("anilist_secret", "");
            // A null stored value becomes an empty string before decryption, and a blank decrypted
            // secret is sent as an empty string.
            final String secret = ValueCrypto.decrypt(stored == null ? "" : stored);
            final JSONObject request = put.put("client_secret", Strings.isBlank(secret) ? "" : secret).put("redirect_uri", oauthClient.pinUrl)
                    .put("code", Strings.trim(code).toString());
            Intrinsics.checkNotNullExpressionValue(request, "put(...)");
            // The response pair holds the HTTP status first and the raw body second.
            final Pair<Integer, String> response = oauthClient.postJson(Endpoints.url("https://anilist.co/api/v2/oauth/token"), request, MapUtils.mapOf(new Pair<>("Accept", "application/json")));
            final int status = ((Number)response.getFirst()).intValue();
            final String body = response.getSecond();
            boolean success;
            // Any status other than 200 yields false without logging, since nothing was thrown.
            if (status != 200) {
                success = false;
            }
            else {
                final JSONObject jsonObject = new JSONObject(body);
                // getString throws if access_token is absent, and new JSONObject throws on a
                // malformed body; both reach the outer catch, are logged, and give false.
                final String accessToken = jsonObject.getString("access_token");
                Intrinsics.checkNotNullExpressionValue(accessToken, "getString(...)");
                final long currentTimeMillis = System.currentTimeMillis();
                // expires_in is in seconds, so an expires_in of 3600 stores an expiry of now plus
                // 3,600,000 ms; the refresh token is saved as an empty string.
                oauthClient.saveTokens(jsonObject.optLong("expires_in", 31536000L) * 1000 + currentTimeMillis, accessToken, "");
                // The viewer lookup has its own try so a failure here cannot undo the token
                // already saved; success is still true.
                try {
                    final JSONObject viewerResponse = oauthClient.graphqlRequest("{ Viewer { name } }", new JSONObject());
                    final SharedPreferences.Editor editor = settingsStore.getPreferences().edit();
                    JSONObject data;
                    JSONObject viewer;
                    String name;
                    // Each level of data.Viewer.name may be missing; any gap leaves name null,
                    // which is stored as an empty string.
                    if (viewerResponse != null && (data = viewerResponse.optJSONObject("data")) != null
                            && (viewer = data.optJSONObject("Viewer")) != null) {
                        name = viewer.optString("name");
                    }
                    else {
                        name = null;
                    }
                    editor.putString("anilist_user", (name != null) ? name : s).apply();
                }
                catch (final Throwable t) {
                    // The failure value is built and discarded, so a failed viewer lookup is
                    // neither logged nor returned.
                    CoroutineUtils.createFailure(t);
                }
                success = true;
            }
            result = success;
        }
        catch (final Throwable t) {
            result = CoroutineUtils.createFailure(t);
        }
        // result is either the Boolean outcome or a failure wrapper; only the wrapper has an
        // exception, which is logged and mapped to false.
        final Throwable error = ResultUtils.exceptionOrNull(result);
        if (error != null) {
            AppLog.log(error, "anilist token");
        }
        final Boolean fallback = Boolean.FALSE;
        return error != null ? fallback : result;
    }
}
