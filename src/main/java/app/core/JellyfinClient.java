/*
 * Talks to a Jellyfin server over HTTP using OkHttp and kotlinx.serialization. The constructor
 * derives its own client from a shared one, with 15 s connect and 60 s read timeouts, and sets up
 * a lenient Json parser. fetchItems runs a JellyfinLoginTask on the IO dispatcher. The static
 * helpers normalize server addresses, issue authenticated GETs that return JSON objects, and build
 * the authorization header and the image and stream URLs from a UserSession.
 */
package app.core;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Jellyfin REST client.
 */
public final class JellyfinClient {

    public final OkHttpClient client;
    public final Json json;
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public JellyfinClient(OkHttpClient baseClient) {
        OkHttpClient.Builder builder = baseClient.newBuilder();
        // timeouts in seconds
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        // Built from the copied builder, so the base client keeps its own settings.
        this.client = new OkHttpClient(builder);
        // Unknown keys in the server's answers are skipped.
        this.json = JsonKt.Json(Json.Default, jsonBuilder -> {
            jsonBuilder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        });
    }

    // ── Public API ───────────────────────────────────────────────────────

    /** Runs the request task on the IO dispatcher. */
    public final Object fetchItems(String userId, String parentId, String includeTypes, boolean latest, Continuation $completion) {
        // Suspends the caller until the task finishes on the IO dispatcher; the result or failure
        // comes back through $completion.
        return BuildersKt.withContext(Dispatchers.getIO(), new JellyfinLoginTask(this, userId, parentId, includeTypes, latest, null), $completion);
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    public static final String normalizeUrl(JellyfinClient client, String url) {
        String trimmed = TextOps.trimEnd(TextOps.trim(url).toString(), '/');
        if (StringMatcher.startsWith(trimmed, "http://", true) || StringMatcher.startsWith(trimmed, "https://", true)) return trimmed;
        return "http://" + trimmed;
    }

    public static final JsonObject getJson(JellyfinClient client, UserSession session, String path) {
        try {
            // The path is appended to the session's base URL, and the request is authorized with
            // the session's token.
            Request request = new Request.Builder()
                    .url(session.baseUrl + path)
                    .header("X-Emby-Authorization", buildAuthHeader(session.accessToken))
                    .build();
            // Blocking call on the current thread.
            Response response = client.client.newCall(request).execute();
            try {
                // A response that is not 2xx is logged with its status code and yields null
                // instead of an exception.
                if (!response.isSuccessful()) {
                    AppLog.INSTANCE.warn("jellyfin: GET " + path + " -> HTTP " + response.code());
                    return null;
                }
                ResponseBody body = response.body();
                // A missing body is parsed as empty text.
                String responseBody = body != null ? body.string() : "";
                Json json = client.json;
                return JsonElements.asObject(json.parseToJsonElement(responseBody));
            } finally {
                // Closing in finally releases the response on every path, including the early null
                // return.
                response.close();
            }
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, "jellyfin: GET failed");
            return null;
        }
    }

    public static String buildAuthHeader(String accessToken) {
        StringBuilder builder = new StringBuilder();
        builder.append("MediaBrowser Client=\"DorroRio\", Device=\"Android TV\", DeviceId=\"dorrorio-tv\", Version=\"1.0.0\"");
        // Without a token the header carries only the client and device fields.
        if (accessToken != null) {
            builder.append(", Token=\"").append(accessToken).append("\"");
        }
        return builder.toString();
    }

    public static String primaryImageUrl(UserSession session, JsonObject item) {
        // A missing or JSON-null Id or Primary tag yields an empty string instead of a partial
        // URL.
        JsonElement idElement = (JsonElement) item.get("Id");
        if (idElement == null) return "";
        JsonPrimitive idValue = JsonElements.asScalar(idElement);
        String itemId = idValue instanceof JsonNull ? null : idValue.getContent();
        if (itemId == null) return "";

        JsonElement imageTags = (JsonElement) item.get("ImageTags");
        if (imageTags == null) return "";
        JsonElement primaryElement = (JsonElement) JsonElements.asObject(imageTags).get("Primary");
        if (primaryElement == null) return "";
        JsonPrimitive primaryValue = JsonElements.asScalar(primaryElement);
        String tag = primaryValue instanceof JsonNull ? null : primaryValue.getContent();
        if (tag == null) return "";

        // The image is requested with maxHeight 450 and quality 90, and the Primary tag goes along
        // with the item id.
        return session.baseUrl + "/Items/" + itemId
                + "/Images/Primary?maxHeight=450&quality=90&tag=" + tag;
    }

    public static String streamUrl(UserSession session, String itemId, String type) {
        // The container is the part of type before ',' as returned by TextOps.substringBefore,
        // lowercased, so "MKV" gives "mkv".
        String container = TextOps.substringBefore(',', type, type).toLowerCase(Locale.ROOT);
        // A blank container falls back to mkv.
        if (TextOps.isBlank(container)) container = "mkv";
        // Authorization here is the api_key query parameter carrying the session token, not a
        // header.
        return session.baseUrl + "/Videos/" + itemId
                + "/stream." + container
                + "?static=true&MediaSourceId=" + itemId
                + "&api_key=" + session.accessToken;
    }
}
