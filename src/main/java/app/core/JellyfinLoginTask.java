/*
 * Coroutine body that returns a Jellyfin UserSession for a server, user name and password, or null
 * when login fails. It first builds a cache key and returns a cached session unless forceLogin is
 * set. Otherwise it POSTs the credentials as JSON to the server's /Users/AuthenticateByName
 * endpoint, reads AccessToken and User.Id from the reply, and builds and caches a session from
 * them. The HTTP call is a blocking OkHttp execute, so the body never suspends and finishes in one
 * invokeSuspend call. HTTP errors, missing fields and thrown exceptions all end in a null result.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.coroutines.CoroutineScope;

public final class JellyfinLoginTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JellyfinClient client;
    public final String baseUrl;
    public final String username;
    public final String password;
    /**
     * When true, the cache lookup is skipped, but a successful login still overwrites the cached
     * entry for the same key.
     */
    public final boolean forceLogin;

    public JellyfinLoginTask(JellyfinClient jellyfinClient, String baseUrl, String username, String password, boolean forceLogin, Continuation continuation) {
        super(2, continuation);
        this.client = jellyfinClient;
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
        this.forceLogin = forceLogin;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored; the copy carries the same captured arguments and only
        // swaps in the new continuation.
        return new JellyfinLoginTask(this.client, this.baseUrl, this.username, this.password, this.forceLogin, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance for this continuation and runs its body at once with Unit as the
        // resume value.
        return ((JellyfinLoginTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        // Sessions are cached per server, user and password hash.
        String cacheKey = JellyfinClient.normalizeUrl(this.client, this.baseUrl) + "|" + this.username + "|" + SettingsSyncer.Companion.hashString(this.password);
        // A cache hit returns the stored session without contacting the server, so a stale session
        // is reused until a forced login replaces it.
        if (!this.forceLogin) {
            UserSession userSession = (UserSession) this.client.cache.get(cacheKey);
            if (userSession != null) {
                return userSession;
            }
        }
        try {
            // The request body is a JSON object with two string fields, Username and Pw, sent as
            // application/json.
            RequestBody body = RequestBody.Companion.create(new JsonObject(MapUtils.mapOf(new Pair("Username", JsonElements.primitive(this.username)), new Pair("Pw", JsonElements.primitive(this.password)))).toString(), MediaType.Companion.get("application/json"));
            JellyfinClient jellyfinClient = this.client;
            String url = this.baseUrl;
            Request.Builder builder = new Request.Builder();
            builder.url(JellyfinClient.normalizeUrl(jellyfinClient, url) + "/Users/AuthenticateByName");
            builder.header("X-Emby-Authorization", JellyfinClient.buildAuthHeader(null));
            builder.method("POST", body);
            // execute() blocks the calling thread until the response arrives, and network failures
            // throw here into the outer catch.
            Response response = jellyfinClient.client.newCall(builder.build()).execute();
            // Stays null unless the reply is a success and every field read below is present and
            // not JSON null.
            UserSession session = null;
            try {
                if (response.isSuccessful()) {
                    Json json = this.client.json;
                    ResponseBody responseBody = response.body();
                    // An absent body is parsed as an empty string; any exception raised while
                    // reading or parsing passes through the inner catch, which closes the
                    // response, and then reaches the outer catch, which turns it into null.
                    String bodyText = responseBody != null ? responseBody.string() : null;
                    JsonObject asObject = JsonElements.asObject(json.parseToJsonElement(bodyText == null ? "" : bodyText));
                    JsonElement tokenField = (JsonElement) asObject.get("AccessToken");
                    if (tokenField != null) {
                        JsonPrimitive tokenValue = JsonElements.toElement(tokenField);
                        // A JSON null's content is the text "null", so JsonNull is checked first
                        // and mapped to a real null, which stops the login.
                        String accessToken = tokenValue instanceof JsonNull ? null : tokenValue.getContent();
                        if (accessToken != null) {
                            JsonElement userField = (JsonElement) asObject.get("User");
                            if (userField != null) {
                                JsonElement idField = (JsonElement) JsonElements.asObject(userField).get("Id");
                                if (idField != null) {
                                    JsonPrimitive idValue = JsonElements.toElement(idField);
                                    String userId = idValue instanceof JsonNull ? null : idValue.getContent();
                                    if (userId != null) {
                                        // The session stores the normalized base URL rather than
                                        // the raw one the caller passed.
                                        session = new UserSession(JellyfinClient.normalizeUrl(this.client, this.baseUrl), accessToken, userId);
                                        // Only complete sessions are cached; failed attempts leave
                                        // the cache untouched, so the next call tries the server
                                        // again.
                                        this.client.cache.put(cacheKey, session);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A non-success status only logs its code; session is still null, and the
                    // response is closed below before returning.
                    AppLog.INSTANCE.warn("jellyfin: login HTTP " + response.code());
                }
            } catch (Throwable th) {
                // The response is closed before the throwable is rethrown, so a failed parse does
                // not leak the connection.
                CloseUtil.closeFinally(response, th);
                throw th;
            }
            // On the normal path the response is closed here, after its body has been read.
            CloseUtil.closeFinally(response, null);
            return session;
        } catch (Exception e) {
            AppLog.INSTANCE.errorThrowable(e, "jellyfin: login failed");
            return null;
        }
    }
}
