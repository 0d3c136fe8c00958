/*
 * Runs the PIN request and the PIN polling on the IO dispatcher and builds every Simkl request's
 * headers in one place. requestPin turns the PIN response into a SimklPinConfig, using defaults
 * for missing optional fields. executeSync posts a sync body only when that body has entries.
 * request wraps the status and body that getJson returns into a Reply.
 */
package app.core;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

/**
 * Simkl client: links by PIN (GET /oauth/pin, then SimklPinPoller polls /oauth/pin/{user_code})
 * and posts finished titles to /sync/history. Simkl tokens don't expire, so there is no refresh.
 */
public final class SimklApi extends RemoteApiClient {
    public final TrackerSyncManager context;

    /** Status code and body text of one GET. */
    public static final class Reply {
        public final int code;
        public final String body;

        public Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public SimklApi(TrackerSyncManager trackerSyncManager) {
        super(trackerSyncManager, "simkl", "Simkl", "simkl.com",
                "Movies, series and anime. Create a free app at simkl.com/settings/developer and use its Client ID.");
        this.context = trackerSyncManager;
    }

    /**
     * Asks for a PIN. Returns a SimklPinConfig, or null on any failure or non-2xx status.
     */
    @Override // app.core.RemoteApiClient
    public final Object onRefresh(Continuation continuation) {
        // The lambda ignores its scope and continuation; requestPin makes its HTTP call
        // synchronously, so running it on IO keeps that call off the caller's thread.
        return Builders.withContext(Dispatchers.getIO(), (Function2<Object, Continuation, Object>) (scope, c) -> requestPin(), continuation);
    }

    @Override // app.core.RemoteApiClient
    public final Object onAuthResult(SimklPinConfig simklPinConfig, Continuation continuation) {
        // The poller gets this client and the sync manager, and its poll runs on IO with the
        // continuation that withContext passes in.
        SimklPinPoller poller = new SimklPinPoller(simklPinConfig, this, this.context);
        return Builders.withContext(Dispatchers.getIO(), (Function2<Object, Continuation, Object>) (scope, c) -> poller.poll(c), continuation);
    }

    private SimklPinConfig requestPin() {
        try {
            String url = Endpoints.url("https://api.simkl.com/oauth/pin?client_id=" + URLEncoder.encode(clientId(), "UTF-8"));
            Reply reply = request(url, buildHeaders(null));
            // Any status outside 200..299 ends the request here; for example, a 401 returns null
            // without its body being parsed.
            if (reply.code < 200 || reply.code >= 300) {
                return null;
            }
            JSONObject response = new JSONObject(reply.body);
            // Only user_code is required, and getString throws when it is missing. Missing
            // optional fields default to 900 seconds for expires_in, 5 seconds for interval, an
            // empty device_code and the public PIN page for the URL.
            return new SimklPinConfig(response.optInt("expires_in", 900), response.getString("user_code"),
                    response.optString("verification_url", "https://simkl.com/pin/"),
                    response.optString("device_code", ""), response.optInt("interval", 5));
        } catch (Throwable e) {
            // Bad JSON, a missing key or an I/O error is logged and yields null, so the caller
            // never receives an exception from here.
            AppLog.log(e, "simkl pin");
            return null;
        }
    }

    @Override // app.core.RemoteApiClient
    public final Boolean executeSync(TrackEntry request, TrackedTitle title) throws IOException, JSONException {
        JSONObject body = RemoteApiClient.buildSyncBody(request, title.getTmdbId());
        // An empty body means there is nothing to sync, and it counts as success without any
        // network call.
        if (body.length() <= 0) {
            return Boolean.TRUE;
        }
        // Only the status is kept: a 201 gives true and a 409 gives false.
        int status = postJson(Endpoints.url("https://api.simkl.com/sync/history"), body, buildHeaders(getAccessToken())).getFirst();
        return Boolean.valueOf(200 <= status && status < 300);
    }

    public final Reply request(String url, Map<String, String> headers) throws IOException {
        Pair<Integer, String> reply = getJson(url, headers);
        return new Reply(reply.getFirst(), reply.getSecond());
    }

    /**
     * The API key header is always sent; Authorization only when a token is given.
     */
    public final Map<String, String> buildHeaders(String token) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("simkl-api-key", clientId());
        headers.put("Content-Type", "application/json");
        // A null token leaves the headers without Authorization, which is what requestPin uses.
        if (token != null) {
            headers.put("Authorization", "Bearer ".concat(token));
        }
        return headers;
    }
}
