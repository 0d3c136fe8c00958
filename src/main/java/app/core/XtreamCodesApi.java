/*
 * Builds player_api, xmltv and series URLs with URL-encoded credentials, fetches them through a
 * lenient JSON parser and a lazily built client with a 120 second read timeout, and parses the
 * results. fetchBody reads a whole body as text, which fetchCategories parses into CategoryItem
 * values. streamItems decodes a body element by element and maps each object through a caller's
 * mapper. Failures are logged with the URL's query removed and come back as null or as empty or
 * partial lists, never as exceptions.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.DecodeSequenceMode;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.json.JvmStreamsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonNull;
import kotlin.text.StringsKt;

public final class XtreamCodesApi {
    /**
     * Built on first use from httpClient's builder, so it keeps that client's settings but waits
     * up to 120 seconds per read; both fetchBody and streamItems go through it.
     */
    public final Lazy clientLazy;
    public final OkHttpClient httpClient;
    public final Json json;

    public XtreamCodesApi(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        // Unknown keys are skipped and lenient input is accepted (ActionDispatcher2 case 10).
        this.json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            builder.setLenient(true);
            return Unit.INSTANCE;
        });
        this.clientLazy = LazyKt.lazy(() -> this.httpClient.newBuilder().readTimeout(120L, TimeUnit.SECONDS).build());
    }

    /**
     * Returns an empty list when the body can't be fetched, and also when any exception occurs
     * during parsing, which discards entries already collected. For
     * [{"category_id":"5","category_name":null},{"category_name":"X"}] the result is one
     * CategoryItem("5", ""), because the second entry has no id.
     */
    public static List fetchCategories(XtreamCodesApi xtreamCodesApi, String url) {
        List list;
        String fetchBody = xtreamCodesApi.fetchBody(url);
        List emptyList = CollectionsKt.emptyList();
        if (fetchBody == null) {
            return emptyList;
        }
        try {
            JsonArray jsonArrayParseArray = JsonElements.parseArray(xtreamCodesApi.json.parseToJsonElement(fetchBody));
            ArrayList arrayList = new ArrayList();
            for (JsonElement companionHolder : (List<JsonElement>) jsonArrayParseArray) {
                JsonObject objectAsObject = JsonElements.asObject(companionHolder);
                JsonElement companionHolderAsElement = (JsonElement) objectAsObject.get("category_id");
                Object next = null;
                if (companionHolderAsElement != null) {
                    JsonPrimitive jsonElementAsElement = JsonElements.asElement(companionHolderAsElement);
                    String string = null;
                    // A JSON null is rejected here because its content would otherwise read as the
                    // text "null".
                    if (!(jsonElementAsElement instanceof JsonNull)) {
                        string = jsonElementAsElement.getContent();
                    }
                    if (string != null) {
                        JsonElement companionHolderAsElement2 = (JsonElement) objectAsObject.get("category_name");
                        String string2;
                        if (companionHolderAsElement2 != null) {
                            JsonPrimitive jsonElementAsElement2 = JsonElements.asElement(companionHolderAsElement2);
                            string2 = jsonElementAsElement2 instanceof JsonNull ? null : jsonElementAsElement2.getContent();
                            if (string2 == null) {
                                string2 = "";
                            }
                        } else {
                            string2 = "";
                        }
                        next = new CategoryItem(string, string2);
                    }
                }
                if (next != null) {
                    arrayList.add(next);
                }
            }
            list = arrayList;
        } catch (Exception e) {
            AppLog.logger.error(e, TextUtils2.concat("XtreamCodes: fetchCategories failed for ", stripQuery(url)));
            list = emptyList;
        }
        return list;
    }

    /**
     * Decodes the body one element at a time instead of holding it as one string. Non-object
     * elements and objects the mapper maps to null are skipped. A non-success status gives an
     * empty list after a warning. An exception part way through gives the items gathered so far,
     * and the log records their count.
     */
    public static ArrayList streamItems(XtreamCodesApi xtreamCodesApi, String url, ResultCallback2 mapper) {
        ArrayList arrayList = new ArrayList();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request requestA = builder.build();
            Response responseD = ((OkHttpClient) xtreamCodesApi.clientLazy.getValue()).newCall(requestA).execute();
            try {
                if (!responseD.isSuccessful()) {
                    AppLog.logger.warn("XtreamCodes: HTTP " + responseD.code() + " for list request");
                } else {
                    ResponseBody responseBody = responseD.body();
                    if (responseBody != null) {
                        InputStream inputStreamD = responseBody.byteStream();
                        // Uses a 64 KiB buffer unless the body stream is already buffered.
                        BufferedInputStream bufferedInputStream = inputStreamD instanceof BufferedInputStream ? (BufferedInputStream) inputStreamD : new BufferedInputStream(inputStreamD, 65536);
                        try {
                            // AUTO_DETECT accepts either a top-level JSON array or objects
                            // separated by whitespace.
                            Iterator it = JvmStreamsKt.decodeToSequence(xtreamCodesApi.json, bufferedInputStream, (KSerializer) JsonElement.Companion.serializer(), DecodeSequenceMode.AUTO_DETECT).iterator();
                            while (it.hasNext()) {
                                JsonElement element = (JsonElement) it.next();
                                JsonObject jsonObject = element instanceof JsonObject ? (JsonObject) element : null;
                                if (jsonObject != null) {
                                    Object objInvoke = mapper.invoke(jsonObject);
                                    if (objInvoke != null) {
                                        arrayList.add(objInvoke);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // The stream is closed with the failure attached and the failure
                            // rethrown, so the outer handlers still close the response and log.
                            CloseUtil.closeFinally(bufferedInputStream, th);
                            throw th;
                        }
                        bufferedInputStream.close();
                    }
                }
            } catch (Throwable th) {
                CloseUtil.closeFinally(responseD, th);
                throw th;
            }
            responseD.close();
        } catch (Exception e) {
            AppLog.logger.error(e, TextUtils2.concatWithCount("XtreamCodes: streaming list failed after ", arrayList.size(), " items"));
        }
        return arrayList;
    }

    /**
     * URLEncoder writes spaces as "+", and those are turned into "%20" so they also hold up in
     * path segments. A literal "+" in the input is already "%2B", so only spaces change: "a b&c"
     * becomes "a+b%26c", then "a%20b%26c".
     */
    public static String encodeCredential(String value) {
        try {
            String strEncode = URLEncoder.encode(value, "UTF-8");
            return StringMatcher.replace(strEncode, "+", "%20");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String normalizeServerUrl(String serverUrl) {
        String strTrimChar = StringsKt.trimEnd(StringsKt.trim(serverUrl).toString(), '/');
        return StringMatcher.startsWithIgnoreCase(strTrimChar, "http://", true) || StringMatcher.startsWithIgnoreCase(strTrimChar, "https://", true) ? strTrimChar : "http://".concat(strTrimChar);
    }

    /**
     * Prefers a non-blank category_name. Otherwise the id is looked up in the map, and the result
     * falls back to "" when no id is found or the map has no entry for it. For {"category_id":"7"}
     * with a map of "7" to "Movies", the result is "Movies".
     */
    public static String resolveCategoryName(JsonObject jsonObject, Map map) {
        String string;
        String string2 = null;
        String string3;
        JsonElement companionHolderAsElement = (JsonElement) jsonObject.get("category_name");
        String str2 = null;
        if (companionHolderAsElement != null) {
            JsonPrimitive jsonElementAsElement = JsonElements.asElement(companionHolderAsElement);
            if (jsonElementAsElement instanceof JsonNull) {
                string3 = null;
            } else {
                string3 = jsonElementAsElement.getContent();
            }
            if (string3 != null) {
                // A blank name is treated as absent and falls through to the id lookup.
                if (StringsKt.isBlank(string3)) {
                    string3 = null;
                }
                if (string3 != null) {
                    return string3;
                }
            }
        }
        JsonElement companionHolderAsElement2 = (JsonElement) jsonObject.get("category_id");
        if (companionHolderAsElement2 != null) {
            JsonPrimitive jsonElementAsElement2 = JsonElements.asElement(companionHolderAsElement2);
            if (!(jsonElementAsElement2 instanceof JsonNull)) {
                string2 = jsonElementAsElement2.getContent();
            }
        }
        // A non-null category_id is used even when the map lacks it; category_ids is consulted
        // only when category_id is absent or JSON null.
        if (string2 != null) {
            str2 = string2;
        } else {
            // Without a usable category_id, fall back to the first entry of category_ids.
            JsonElement companionHolderAsElement3 = (JsonElement) jsonObject.get("category_ids");
            if (companionHolderAsElement3 != null && (companionHolderAsElement3 instanceof JsonArray)) {
                JsonElement companionHolder = (JsonElement) CollectionHelpers.firstOrNull((JsonArray) companionHolderAsElement3);
                if (companionHolder != null) {
                    JsonPrimitive jsonElementAsElement3 = JsonElements.asElement(companionHolder);
                    if (!(jsonElementAsElement3 instanceof JsonNull)) {
                        str2 = jsonElementAsElement3.getContent();
                    }
                }
            }
        }
        if (str2 != null && (string = (String) map.get(str2)) != null) {
            return string;
        }
        return "";
    }

    public static String buildSeriesUrl(String serverUrl, String username, String password, String inputProtocolId, String inputVideoId) {
        return normalizeServerUrl(serverUrl) + "/series/" + encodeCredential(username) + "/" + encodeCredential(password) + "/" + inputProtocolId + "." + inputVideoId;
    }

    /**
     * Username and password are the only query parameters, both encoded.
     */
    public static String buildXmltvUrl(String serverUrl, String username, String password) {
        return normalizeServerUrl(serverUrl) + "/xmltv.php?username=" + encodeCredential(username) + "&password=" + encodeCredential(password);
    }

    /**
     * Only the credentials are encoded here; action and extraParams go to the helper exactly as
     * received, after the "&action=" marker.
     */
    public static String buildPlayerApiUrl(String serverUrl, String username, String password, String action, String extraParams) {
        String strNormalizeServerUrl = normalizeServerUrl(serverUrl);
        String strEncodeCredential = encodeCredential(username);
        String strEncodeCredential2 = encodeCredential(password);
        return StringTemplates.appendAndToString(new StringBuilder().append(strNormalizeServerUrl).append("/player_api.php?username=").append(strEncodeCredential).append("&password=").append(strEncodeCredential2), "&action=", action, extraParams);
    }

    /**
     * Logs in with no action and returns user_info, or null when the server refuses the login or
     * cannot be reached. The caller checks status ("Active", "Expired", ...).
     */
    public final XtreamAccount authenticate(String serverUrl, String username, String password) {
        return XtreamSource.INSTANCE.authenticate(this, serverUrl, username, password);
    }

    /**
     * Reads the entire body into a string. It returns null for a non-success status, a missing
     * body, or any exception, which is logged. The response is closed on the normal path and, with
     * the failure attached, on the error path.
     */
    public final String fetchBody(String url) {
        String u;
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Response responseD = ((OkHttpClient) this.clientLazy.getValue()).newCall(builder.build()).execute();
            try {
                if (responseD.isSuccessful()) {
                    ResponseBody responseBody = responseD.body();
                    u = responseBody != null ? responseBody.string() : null;
                } else {
                    // The status and the query-free URL are logged before null is returned.
                    AppLog.logger.warn("XtreamCodes: HTTP " + responseD.code() + " for " + stripQuery(url));
                    u = null;
                }
            } catch (Throwable th) {
                CloseUtil.closeFinally(responseD, th);
                throw th;
            }
            responseD.close();
            return u;
        } catch (Exception e) {
            AppLog.logger.error(e, TextUtils2.concat("XtreamCodes: fetch failed for ", stripQuery(url)));
            return null;
        }
    }

    // Drops the query string, which carries the credentials, before a url is logged.
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(th)"; the method
        // never returns.
        throw (T) thrown;
    }
}
