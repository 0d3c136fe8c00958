/*
 * Keeps per-profile episode and season lists in two layers: synchronized in-memory maps in front
 * of a private SharedPreferences file that holds each list as JSON. Getters try memory first, then
 * decode from preferences and copy a hit into memory. Put methods update memory, then store the
 * JSON plus a write time under key + "_at". Every write also moves its key to the end of a
 * newline-separated index under "__index__", which is trimmed to 160 keys, and the evicted entries
 * are removed from disk. Lookup ignores age, so callers ask the is...Fresh methods separately.
 */
package tv.dorrorio.app.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import tv.dorrorio.app.data.model.iptv.MagEpisode;
import tv.dorrorio.app.data.model.iptv.MagSeason;

import app.core.AppLog;
import app.core.BoundedMap;
import app.core.TextUtils2;

import kotlin.text.StringsKt;

public final class VodDetailCache {
    public final Map<String, List<MagEpisode>> movieCache;
    public final Map<String, List<MagEpisode>> seasonCache;
    public final Map<String, List<MagSeason>> seriesCache;
    /**
     * Holds the JSON lists, their "_at" write times in epoch milliseconds and the key index.
     */
    public final SharedPreferences prefs;
    private static final String PREF_NAME = "vod_detail_cache";
    private static final String INDEX_KEY = "__index__";
    public final Json json;

    public VodDetailCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
        // Unknown keys are skipped and default values are written out.
        this.json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            builder.setEncodeDefaults(true);
            return Unit.INSTANCE;
        });
        // Collections.synchronizedMap locks each single get or put, but a get followed by a put is
        // not atomic, so two threads may both decode the same key and the later put wins.
        Map<String, List<MagSeason>> synchronizedMap = Collections.synchronizedMap(new BoundedMap(48));
        Intrinsics.checkNotNullExpressionValue(synchronizedMap, "synchronizedMap(...)");
        this.seriesCache = synchronizedMap;
        Map<String, List<MagEpisode>> synchronizedMap2 = Collections.synchronizedMap(new BoundedMap(48));
        Intrinsics.checkNotNullExpressionValue(synchronizedMap2, "synchronizedMap(...)");
        this.movieCache = synchronizedMap2;
        Map<String, List<MagEpisode>> synchronizedMap3 = Collections.synchronizedMap(new BoundedMap(24));
        Intrinsics.checkNotNullExpressionValue(synchronizedMap3, "synchronizedMap(...)");
        this.seasonCache = synchronizedMap3;
    }

    /**
     * Keys take the form prefix:profile:id, so episodeKey(7, "12") gives "e2:7:12"; the distinct
     * e2, m2 and s2 prefixes keep the three kinds apart in one preferences file.
     */
    public static String episodeKey(long profileId, String seasonId) {
        return "e2:" + profileId + ":" + seasonId;
    }

    public static String movieKey(long profileId, String movieId) {
        return "m2:" + profileId + ":" + movieId;
    }

    public static String seriesKey(long profileId, String seriesId) {
        return "s2:" + profileId + ":" + seriesId;
    }

    /**
     * Returns null when nothing is stored or the stored JSON fails to decode; a disk hit is copied
     * into movieCache so the next call skips decoding.
     */
    public final List<MagEpisode> getMovieEpisodes(long profileId, String movieId) {
        Intrinsics.checkNotNullParameter(movieId, "movieId");
        String key = movieKey(profileId, movieId);
        List<MagEpisode> it = this.movieCache.get(key);
        if (it != null) {
            return it;
        }
        List<MagEpisode> it2 = readEpisodes(key);
        if (it2 != null) {
            this.movieCache.put(key, it2);
            return it2;
        }
        return null;
    }

    /**
     * Same lookup as getMovieEpisodes with the season decode done inline; a bad entry is logged,
     * returned as null and left on disk until it is overwritten or evicted.
     */
    public final List<MagSeason> getSeriesSeasons(long profileId, String seriesId) {
        List<MagSeason> list;
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        String key = seriesKey(profileId, seriesId);
        List<MagSeason> it = this.seriesCache.get(key);
        if (it != null) {
            return it;
        }
        String sv = this.prefs.getString(key, null);
        if (sv == null) {
            list = null;
        } else {
            try {
                Iterable<SeasonS> items = (Iterable) ((SeasonList) this.json.decodeFromString(SeasonList.Companion.serializer(), sv)).getItems();
                List<MagSeason> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (SeasonS item : items) {
                    MagSeason magSeasonToModel = item.toModel();
                    result.add(magSeasonToModel);
                }
                list = result;
            } catch (Exception e) {
                AppLog.INSTANCE.error(e, TextUtils2.concat("VodDetailCache: decode seasons failed for ", key));
                list = null;
            }
        }
        List<MagSeason> it3 = list;
        if (it3 != null) {
            this.seriesCache.put(key, it3);
            return it3;
        }
        return null;
    }

    public final boolean isSeasonFresh(long profileId, String seasonId) {
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        return isFresh(episodeKey(profileId, seasonId));
    }

    // An entry counts as fresh for six hours after it was written.
    public final boolean isFresh(String key) {
        // A missing time reads as 0, so an entry that was never written is never fresh. 21600000
        // ms is 6 × 60 × 60 × 1000, so an entry written 5 h 59 min ago passes and one written 6 h
        // ago fails.
        long at = this.prefs.getLong(key + "_at", 0L);
        return at > 0 && System.currentTimeMillis() - at < 21600000;
    }

    public final boolean isMovieFresh(long profileId, String movieId) {
        Intrinsics.checkNotNullParameter(movieId, "movieId");
        return isFresh(movieKey(profileId, movieId));
    }

    public final boolean isSeriesFresh(long profileId, String seriesId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        return isFresh(seriesKey(profileId, seriesId));
    }

    /**
     * Memory is updated before disk, so if encoding fails the new list is still served from memory
     * while the stored JSON and its time stay unchanged.
     */
    public final void putSeasonEpisodes(long profileId, String seasonId, List<MagEpisode> episodes) {
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        String key = episodeKey(profileId, seasonId);
        this.seasonCache.put(key, episodes);
        writeEpisodes(key, episodes);
    }

    public final void putMovieEpisodes(long profileId, String movieId, List<MagEpisode> episodes) {
        Intrinsics.checkNotNullParameter(movieId, "movieId");
        String key = movieKey(profileId, movieId);
        this.movieCache.put(key, episodes);
        writeEpisodes(key, episodes);
    }

    public final void putSeriesSeasons(long profileId, String seriesId, List<MagSeason> seasons) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        String key = seriesKey(profileId, seriesId);
        this.seriesCache.put(key, seasons);
        try {
            List<SeasonS> stored = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seasons, 10));
            for (MagSeason season : seasons) {
                stored.add(new SeasonS(season));
            }
            SeasonList list = new SeasonList(stored);
            SharedPreferences.Editor editor = this.prefs.edit().putString(key, this.json.encodeToString(SeasonList.Companion.serializer(), list)).putLong(key + "_at", System.currentTimeMillis());
            Intrinsics.checkNotNull(editor);
            // Holding the lock over updateIndex and apply stops two writers from reading the same
            // old index and dropping each other's key. apply updates the in-memory preferences at
            // once, so the next writer reads the new index.
            synchronized (this) {
                updateIndex(key, editor);
                editor.apply();
            }
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, TextUtils2.concat("VodDetailCache: encode seasons failed for ", key));
        }
    }

    /**
     * Returns null for an absent key, and also for JSON that fails to decode, after logging the
     * error.
     */
    public final ArrayList<MagEpisode> readEpisodes(String key) {
        ArrayList<MagEpisode> it;
        String sv = this.prefs.getString(key, null);
        if (sv != null) {
            try {
                Iterable<EpisodeS> items = (Iterable) ((EpisodeList) this.json.decodeFromString(EpisodeList.Companion.serializer(), sv)).getItems();
                ArrayList<MagEpisode> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (EpisodeS item : items) {
                    MagEpisode magEpisodeToModel = item.toModel();
                    result.add(magEpisodeToModel);
                }
                it = result;
            } catch (Exception e) {
                AppLog.INSTANCE.error(e, TextUtils2.concat("VodDetailCache: decode episodes failed for ", key));
                it = null;
            }
            return it;
        }
        return null;
    }

    /**
     * Used by both episode put methods; stores the JSON and the current time in one editor
     * together with the index update.
     */
    public final void writeEpisodes(String key, List<MagEpisode> episodes) {
        try {
            List<EpisodeS> stored = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(episodes, 10));
            for (MagEpisode episode : episodes) {
                stored.add(new EpisodeS(episode));
            }
            EpisodeList list = new EpisodeList(stored);
            SharedPreferences.Editor editor = this.prefs.edit().putString(key, this.json.encodeToString(EpisodeList.Companion.serializer(), list)).putLong(key + "_at", System.currentTimeMillis());
            Intrinsics.checkNotNull(editor);
            synchronized (this) {
                updateIndex(key, editor);
                editor.apply();
            }
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, TextUtils2.concat("VodDetailCache: encode episodes failed for ", key));
        }
    }

    // Moves the key to the end of the stored index and evicts the oldest entries beyond 160.
    public final void updateIndex(String key, SharedPreferences.Editor editor) {
        // Java locks are reentrant, so both writers, which already hold this lock, enter again
        // without blocking.
        synchronized (this) {
            String sv = this.prefs.getString(INDEX_KEY, "");
            // Splitting an empty index yields one empty string, which the length check drops. For
            // example, an index [a, b] written again with key a keeps [b] and ends as [b, a].
            Iterable entries = (Iterable) StringsKt.split(sv == null ? "" : sv, new char[]{'\n'}, false, 0);
            ArrayList kept = new ArrayList<>();
            for (Object entry : entries) {
                boolean keep = ((String) entry).length() > 0 && !((String) entry).equals(key);
                if (keep) {
                    kept.add(entry);
                }
            }
            List ordered = CollectionsKt.toMutableList(kept);
            ordered.add(key);
            // The front holds the least recently written key, and its value and time are removed
            // through the same editor. For example, 160 stored keys plus a new one give 161, so
            // the oldest goes; the new key is last and is never evicted.
            while (ordered.size() > 160) {
                String stale = (String) ordered.remove(0);
                editor.remove(stale).remove(stale + "_at");
            }
            // A limit of -1 joins every entry; because the index shares its editor with the data
            // and the removals, one apply commits them all.
            editor.putString(INDEX_KEY, CollectionsKt.joinToString(ordered, "\n", "", "", -1, "...", null));
        }
    }
}
