/*
 * Runs as a Kotlin suspend lambda. create copies the loader with the scope as receiver, invoke
 * starts that copy, and invokeSuspend does the whole load without ever suspending. Without an API
 * key, or with tvId 0, the loader returns an empty list. A fresh cache file is decoded and
 * returned directly; otherwise the season JSON is requested, mapped to TmdbEpisode objects and
 * cached when non-empty. Errors in reading, parsing or writing are swallowed, so they leave a
 * cache miss, an empty list or an unwritten cache rather than an exception.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlinx.serialization.KSerializer;

import tv.dorrorio.app.data.meta.TmdbEpisode;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the episodes of one season, reading them from a cache file while it is younger than
 * two weeks and otherwise requesting them and writing a non-empty result back to the cache.
 */
public final class EpisodeSeasonLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the receiver set by create; invokeSuspend reads it as the scope but does not use it
     * further.
     */
    public Object value;
    public final TmdbClient repository;
    public final int tvId;
    public final int seasonNumber;

    public EpisodeSeasonLoader(TmdbClient repository, int tvId, int seasonNumber, Continuation completion) {
        // Arity 2: the receiver scope plus the continuation.
        super(2, completion);
        this.repository = repository;
        this.tvId = tvId;
        this.seasonNumber = seasonNumber;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        // Each start gets a fresh copy carrying the same client, tvId and season number.
        EpisodeSeasonLoader obj = new EpisodeSeasonLoader(this.repository, this.tvId, this.seasonNumber, completion);
        obj.value = receiver;
        return obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EpisodeSeasonLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope scope = (CoroutineScope) this.value;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, before any work is done.
        CoroutineUtils.throwOnFailure(result);
        TmdbClient tmdbClient = this.repository;
        boolean hasApiKey = tmdbClient.hasApiKey();
        // Default result, returned unchanged when there is no API key, tvId is 0, the request
        // gives null or parsing fails.
        Object episodes = CollectionsKt.emptyList();
        if (hasApiKey) {
            int i = this.tvId;
            if (i != 0) {
                StringBuilder sb = new StringBuilder("season:").append(i).append(":");
                int j = this.seasonNumber;
                // The cache key has the form "season:<tvId>:<season>", for example "season:1399:1"
                // for season 1 of show 1399.
                File file = tmdbClient.cacheFile(sb.append(j).toString());

                boolean exists = file.exists();

                // The same format decodes the cache, parses the response and encodes the new
                // cache. The file therefore holds the serialized TmdbEpisode list, not the raw
                // response.
                SerialFormat json = tmdbClient.json;
                // cached copy stays valid for 14 days
                if (exists && System.currentTimeMillis() - file.lastModified() < 1209600000L) {
                    try {
                        String text = FileIo.readText(file);
                        json.getClass();
                        return json.decodeFromString(
                                text,
                                new ArrayListSerializer(TmdbEpisode.Companion.serializer())
                        );
                    } catch (Throwable e) {
                        // The wrapped failure is discarded, so a broken cache file falls through
                        // to a fresh request.
                        CoroutineUtils.createFailure(e);
                    }
                }

                // For tvId 1399 and season 2 the requested path is /tv/1399/season/2.
                String string = tmdbClient.request("/tv/" + i + "/season/" + j, "");
                if (string != null) {
                    Object parsed;
                    try {
                        // A missing "episodes" key fails checkNotNull. That error, and any cast or
                        // parse error, is caught below, so a bad response yields no episodes at
                        // all rather than a partial list.
                        Object episodesElement = JsonElements.toObject(json.decodeConfig(string)).get("episodes");
                        Intrinsics.checkNotNull(episodesElement);
                        JsonArray array = JsonElements.toArray((JsonElement) episodesElement);
                        // parsed refers to the list before it is filled, so on success it holds
                        // every kept episode.
                        ArrayList list = new ArrayList<>();
                        parsed = list;

                        for (JsonElement element : (List<JsonElement>) array) {
                            JsonObject object = JsonElements.toObject(element);
                            JsonElement numberElement = (JsonElement) object.get("episode_number");
                            Object episode = null;
                            if (numberElement != null) {
                                Integer value = JsonElements.asInt(JsonElements.toElement(numberElement));
                                // entries without an episode number are skipped
                                if (value != null) {
                                    int num = value;

                                    JsonElement nameElement = (JsonElement) object.get("name");
                                    JsonPrimitive namePrimitive;
                                    String name;
                                    // A missing or JSON-null name becomes an empty string. The
                                    // overview below follows the same rule.
                                    if (nameElement != null
                                            && !((namePrimitive = JsonElements.toElement(nameElement)) instanceof JsonNull)) {
                                        name = namePrimitive.getContent();
                                    } else {
                                        name = null;
                                    }
                                    if (name == null) {
                                        name = "";
                                    }

                                    JsonElement overviewElement = (JsonElement) object.get("overview");
                                    String overview = null;
                                    if (overviewElement != null) {
                                        JsonPrimitive overviewPrimitive = JsonElements.toElement(overviewElement);
                                        if (!(overviewPrimitive instanceof JsonNull)) {
                                            overview = overviewPrimitive.getContent();
                                        }
                                    }
                                    if (overview == null) {
                                        overview = "";
                                    }

                                    // The still image URL is requested at the w300 size.
                                    String imageUrl = TmdbClient.imageUrl((JsonElement) object.get("still_path"), "w300");

                                    JsonElement runtimeElement = (JsonElement) object.get("runtime");
                                    Integer runtimeValue;
                                    int runtime;
                                    // A missing or non-integer runtime becomes 0.
                                    if (runtimeElement != null
                                            && (runtimeValue = JsonElements.asInt(JsonElements.toElement(runtimeElement))) != null) {
                                        runtime = runtimeValue;
                                    } else {
                                        runtime = 0;
                                    }
                                    episode = new TmdbEpisode(
                                            num,
                                            name,
                                            overview,
                                            imageUrl,
                                            runtime
                                    );
                                }
                            }
                            if (episode != null) {
                                list.add(episode);
                            }
                        }
                    } catch (Throwable e) {
                        // On any exception the partly filled list is abandoned and parsed becomes
                        // a Result.Failure, so episodes keeps the empty default.
                        parsed = CoroutineUtils.createFailure(e);
                    }
                    if (!(parsed instanceof Result.Failure)) {
                        episodes = parsed;
                    }
                    episodes = (List) episodes;

                    // Empty results are never cached, so a season that yields no episodes is
                    // requested again next time instead of being served empty for two weeks.
                    if (!((Collection) episodes).isEmpty()) {
                        try {
                            KSerializer serializer = TmdbEpisode.Companion.serializer();
                            Intrinsics.checkNotNullParameter(serializer, "elementSerializer");
                            FileIo.writeText(file, json.encodeToString(new ArrayListSerializer(serializer), episodes));
                        } catch (Throwable e) {
                            // A failed cache write is ignored; the fetched episodes are still
                            // returned.
                            CoroutineUtils.createFailure(e);
                        }
                    }
                }
            }
        }
        // The list is returned directly; this body never returns COROUTINE_SUSPENDED.
        return episodes;
    }
}
