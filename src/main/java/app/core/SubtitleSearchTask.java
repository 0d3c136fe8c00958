/*
 * Runs one OpenSubtitles subtitle search as a coroutine body and turns every outcome into
 * SubtitleResults or SearchError. It decrypts the stored API key, builds the query URL from the
 * search parameters and makes a blocking HTTP call through the settings' client. It then parses
 * the JSON data array into SubtitleEntry objects sorted by SortComparator(21). Network, HTTP and
 * parse failures become user-facing messages instead of exceptions. create copies the parameters
 * into a fresh task, and invoke runs it at once without ever suspending.
 */
package app.core;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonArray;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonElementKt;
import kotlin.jvm.internal.Intrinsics;

public final class SubtitleSearchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create and not read during the search.
     */
    public Object scope;
    public final OpenSubtitles settings;
    public final String language;
    public final String query;
    public final Integer tmdbId;
    public final boolean episode;
    public final Integer year;

    public SubtitleSearchTask(OpenSubtitles settings, String language, String query, Integer tmdbId, boolean episode, Integer year, Continuation continuation) {
        super(2, continuation);
        this.settings = settings;
        this.language = language;
        this.query = query;
        this.tmdbId = tmdbId;
        this.episode = episode;
        this.year = year;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts require a CoroutineScope and a Continuation, and a new task runs each time, so
        // one instance can start several searches.
        return ((SubtitleSearchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            CoroutineUtils.throwOnFailure(obj);
            OpenSubtitles dao = this.settings;
            // A missing key reads as the empty default, and a null from getString is also turned
            // into "" before decryption.
            String stored = dao.prefs().getString("apikey", "");
            String apiKey = ValueCrypto.INSTANCE.decrypt(stored == null ? "" : stored);
            // An empty or whitespace-only key returns the error before any network call is made.
            if (StringsKt.isBlank(apiKey)) {
                return new SearchError("Add your OpenSubtitles details first (Profile menu → Subtitles account).");
            }
            StringBuilder url = new StringBuilder(dao.url("/api/v1/subtitles?languages="));
            // Lowercasing with Locale.ROOT gives the same text on every device locale. Form
            // encoding then turns spaces into '+', so a query of "The Office" is sent as
            // "the+office".
            url.append(URLEncoder.encode(this.language.toLowerCase(Locale.ROOT), "UTF-8"));
            url.append("&query=");
            String query = this.query;
            url.append(URLEncoder.encode(query.toLowerCase(Locale.ROOT), "UTF-8"));
            boolean episode = this.episode;
            Integer tmdbId = this.tmdbId;
            // A null or non-positive id adds no id filter. For example, id 1399 with episode true
            // adds "&parent_tmdb_id=1399", and with episode false it adds "&tmdb_id=1399".
            if (tmdbId != null && tmdbId.intValue() > 0) {
                url.append(episode ? "&parent_tmdb_id=" + tmdbId : "&tmdb_id=" + tmdbId);
            }
            url.append("&type=");
            url.append(episode ? "episode" : "movie");
            Integer year = this.year;
            // A year narrows movie searches only and is never sent for episodes.
            if (year != null && !episode) {
                url.append("&year=" + year);
            }
            String body;
            try {
                OpenSubtitles dao2 = this.settings;
                // try-with-resources closes the response on every path, including the early error
                // returns inside the block.
                try (Response response = dao2.client.newCall(dao2.requestBuilder(url.toString()).build()).execute()) {
                    int code = response.code();
                    // 429 is tested before isSuccessful so that rate limiting gets its own message
                    // and not the generic HTTP error.
                    if (code == 429) {
                        return new SearchError("Too many requests — try again in a moment.");
                    }
                    if (!response.isSuccessful()) {
                        return new SearchError("Subtitle search failed (HTTP " + code + ").");
                    }
                    ResponseBody responseBody = response.body();
                    String string = responseBody != null ? responseBody.string() : null;
                    // A missing body becomes "", which later fails JSON parsing and ends as the
                    // "Unexpected subtitle response." error.
                    body = string == null ? "" : string;
                }
            } catch (Exception e) {
                // This catches exceptions from building the request, executing it, reading the
                // body and closing the response, but not Errors.
                return new SearchError("No connection to the subtitle service.");
            }
            Object parsed;
            try {
                // A top-level value that is not an object, or a missing "data" key, throws here
                // and fails the whole parse.
                Object data = JsonElementKt.getJsonObject(dao.json.parseToJsonElement(body)).get("data");
                Intrinsics.checkNotNull(data);
                JsonArray items = JsonElementKt.getJsonArray((JsonElement) data);
                ArrayList list = new ArrayList<>();
                // An item is skipped, and entry stays null, when attributes, files, the first file
                // or its file_id is missing or the id does not parse as a long.
                for (JsonElement item : (List<JsonElement>) items) {
                    SubtitleEntry entry = null;
                    // Any of these lookups throws if the value has the wrong JSON kind, for
                    // example an array for "attributes", and that fails the whole response, not
                    // just this item.
                    JsonElement attributesElement = (JsonElement) JsonElementKt.getJsonObject(item).get("attributes");
                    if (attributesElement != null) {
                        JsonObject attributes = JsonElementKt.getJsonObject(attributesElement);
                        JsonElement files = (JsonElement) attributes.get("files");
                        if (files != null) {
                            JsonElement firstFile = (JsonElement) CollectionUtils.firstOrNull(JsonElementKt.getJsonArray(files));
                            if (firstFile != null) {
                                JsonElement fileIdElement = (JsonElement) JsonElementKt.getJsonObject(firstFile).get("file_id");
                                if (fileIdElement != null) {
                                    JsonPrimitive fileIdValue = JsonElementKt.getJsonPrimitive(fileIdElement);
                                    // A JSON null literal is treated the same as an absent key.
                                    String fileIdText = fileIdValue instanceof JsonNull ? null : fileIdValue.getContent();
                                    Long fileId;
                                    // Both 12345 and "12345" have the content "12345" and give
                                    // 12345L, while "abc" gives null and the item is dropped.
                                    if (fileIdText != null && (fileId = NumberParsing.toLongOrNull(fileIdText)) != null) {
                                        long fileIdNumber = fileId;
                                        // Fall back to the feature title, then a generic label, when no release name is given
                                        String release = null;
                                        JsonElement releaseElement = (JsonElement) attributes.get("release");
                                        if (releaseElement != null) {
                                            JsonPrimitive releaseValue = JsonElementKt.getJsonPrimitive(releaseElement);
                                            release = releaseValue instanceof JsonNull ? null : releaseValue.getContent();
                                        }
                                        if (release == null) {
                                            Object featureElement = attributes.get("feature_details");
                                            // feature_details is used only when it is a JSON
                                            // object, and any other kind is ignored without
                                            // throwing.
                                            JsonObject featureDetails = featureElement instanceof JsonObject ? (JsonObject) featureElement : null;
                                            JsonElement titleElement;
                                            JsonPrimitive titleValue;
                                            if (featureDetails != null && (titleElement = (JsonElement) featureDetails.get("title")) != null
                                                    && !((titleValue = JsonElementKt.getJsonPrimitive(titleElement)) instanceof JsonNull)) {
                                                release = titleValue.getContent();
                                            }
                                            if (release == null) {
                                                release = "Subtitle";
                                            }
                                        }
                                        JsonElement languageElement = (JsonElement) attributes.get("language");
                                        JsonPrimitive languageValue;
                                        String languageText;
                                        if (languageElement != null && !((languageValue = JsonElementKt.getJsonPrimitive(languageElement)) instanceof JsonNull)) {
                                            languageText = languageValue.getContent();
                                        } else {
                                            languageText = null;
                                        }
                                        // A missing or null language is stored as an empty string.
                                        String subtitleLanguage = languageText == null ? "" : languageText;
                                        JsonElement downloadsElement = (JsonElement) attributes.get("download_count");
                                        Integer downloadCount;
                                        int downloads;
                                        // getIntOrNull returns null for content that is not an
                                        // int, such as "12.5", and then downloads defaults to 0.
                                        if (downloadsElement != null && (downloadCount = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(downloadsElement))) != null) {
                                            downloads = downloadCount;
                                        } else {
                                            downloads = 0;
                                        }
                                        JsonElement hearingElement = (JsonElement) attributes.get("hearing_impaired");
                                        JsonPrimitive hearingValue;
                                        String hearingText;
                                        if (hearingElement != null && !((hearingValue = JsonElementKt.getJsonPrimitive(hearingElement)) instanceof JsonNull)) {
                                            hearingText = hearingValue.getContent();
                                        } else {
                                            hearingText = null;
                                        }
                                        // Only content exactly "true" counts, which covers both
                                        // JSON true and the string "true". Anything else,
                                        // including a missing key, gives false.
                                        boolean hearingImpaired = Intrinsics.areEqual(hearingText, "true");
                                        entry = new SubtitleEntry(fileIdNumber, release, subtitleLanguage, downloads, hearingImpaired);
                                    }
                                }
                            }
                        }
                    }
                    if (entry != null) {
                        list.add(entry);
                    }
                }
                // All entries that survived parsing are sorted by SortComparator(21), so the
                // result can be an empty list when the data array has no usable items.
                parsed = CollectionUtils.sortedWith(new SortComparator(21), list);
            } catch (Throwable th) {
                // Any parse failure is kept as a failure value instead of escaping this method.
                parsed = CoroutineUtils.createFailure(th);
            }
            // A parse with no exception returns the sorted list, and a failed parse returns the
            // fixed message below.
            if (ResultUtils.exceptionOrNull(parsed) == null) {
                return new SubtitleResults((List) parsed);
            }
            return new SearchError("Unexpected subtitle response.");
        } catch (Throwable th) {
            // Any other throwable, including a failure result passed in as obj, propagates
            // unchanged.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type variable is erased, so the original throwable is thrown as-is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the six search parameters are copied, and the new task is bound to the given
        // continuation.
        SubtitleSearchTask subtitleSearchTask = new SubtitleSearchTask(this.settings, this.language, this.query, this.tmdbId, this.episode, this.year, continuation);
        subtitleSearchTask.scope = obj;
        return subtitleSearchTask;
    }
}
