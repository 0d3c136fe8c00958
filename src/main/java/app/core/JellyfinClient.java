package app.core;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Jellyfin REST client.
 */
public final class JellyfinClient {

    public final OkHttpClient client;
    public final ConfiguredJsonFormat json;
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public JellyfinClient(OkHttpClient baseClient) {
        OkHttpClient.Builder builder = baseClient.newBuilder();
        // timeouts in seconds
        builder.a(15L);
        builder.b(60L);
        this.client = new OkHttpClient(builder);
        this.json = CollectFlow.create(new MergedLambda(26));
    }

    // ── Public API ───────────────────────────────────────────────────────

    /** Runs the request task on the IO dispatcher. */
    public final Object fetchItems(String userId, String parentId, String includeTypes, boolean latest, SuspendContinuation $completion) {
        return CoroutineBuilders.withContext(DispatcherPool.IO, new JellyfinLoginTask(this, userId, parentId, includeTypes, latest, null), $completion);
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    public static final String normalizeUrl(JellyfinClient client, String url) {
        String trimmed = TextOps.trimEnd(TextOps.trim(url).toString(), '/');
        if (TextMatching.startsWith(trimmed, "http://", true) || TextMatching.startsWith(trimmed, "https://", true)) return trimmed;
        return "http://" + trimmed;
    }

    /**
     * Returns null on a non-success status or on any exception, including a failed parse, so
     * callers must treat null as failure.
     */
    public static final JsonObjectNode getJson(JellyfinClient client, UserSession session, String path) {
        try {
            Request request = new Request.Builder()
                    .d(session.baseUrl + path)
                    .b("X-Emby-Authorization", buildAuthHeader(session.accessToken))
                    .build();
            // execute() blocks until the response arrives, so this must run off the main thread,
            // as fetchItems does on the IO dispatcher.
            Response response = client.client.newCall(request).execute();
            try {
                if (!response.o()) {
                    AppLog.INSTANCE.warn("jellyfin: GET " + path + " -> HTTP " + response.d);
                    return null;
                }
                ResponseBody body = response.q;
                String responseBody = body != null ? body.string() : "";
                JsonFormat json = client.json;
                return JsonElements.asObject(json.parseToNode(responseBody));
            } finally {
                // Closing in finally releases the connection on the early return and on a parse
                // failure.
                response.close();
            }
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, "jellyfin: GET failed");
            return null;
        }
    }

    /**
     * The Token part is added only when a token exists, so without one the header just identifies
     * the client.
     */
    public static String buildAuthHeader(String accessToken) {
        StringBuilder builder = new StringBuilder();
        builder.append("MediaBrowser Client=\"DorroRio\", Device=\"Android TV\", DeviceId=\"dorrorio-tv\", Version=\"1.0.0\"");
        if (accessToken != null) {
            builder.append(", Token=\"").append(accessToken).append("\"");
        }
        return builder.toString();
    }

    /**
     * Returns "" when Id or ImageTags.Primary is missing or JSON null.
     */
    public static String primaryImageUrl(UserSession session, JsonObjectNode item) {
        JsonElement idElement = (JsonElement) item.get("Id");
        if (idElement == null) return "";
        JsonPrimitive idValue = JsonElements.asScalar(idElement);
        String itemId = idValue instanceof JsonNullValue ? null : idValue.getContent();
        if (itemId == null) return "";

        JsonElement imageTags = (JsonElement) item.get("ImageTags");
        if (imageTags == null) return "";
        JsonElement primaryElement = (JsonElement) JsonElements.asObject(imageTags).get("Primary");
        if (primaryElement == null) return "";
        JsonPrimitive primaryValue = JsonElements.asScalar(primaryElement);
        String tag = primaryValue instanceof JsonNullValue ? null : primaryValue.getContent();
        if (tag == null) return "";

        return session.baseUrl + "/Items/" + itemId
                + "/Images/Primary?maxHeight=450&quality=90&tag=" + tag;
    }

    public static String streamUrl(UserSession session, String itemId, String type) {
        // Only the text before the first comma is used, lowercased with Locale.ROOT so the device
        // locale can't change the letters, e.g. "MKV,webm" gives "mkv". A blank value falls back
        // to "mkv".
        String container = TextOps.substringBefore(',', type, type).toLowerCase(Locale.ROOT);
        if (TextOps.isBlank(container)) container = "mkv";
        // The access token travels in the query string, so the URL alone grants access to the
        // stream. Keep it out of logs.
        return session.baseUrl + "/Videos/" + itemId
                + "/stream." + container
                + "?static=true&MediaSourceId=" + itemId
                + "&api_key=" + session.accessToken;
    }
}
