/*
 * Runs a cached movie or TV metadata lookup as a Kotlin suspend lambda whose body never suspends.
 * invokeSuspend parses the key into a title and optional year, builds a cache key, and returns a
 * cached TmdbInfo while its file is within the age limit. Otherwise it searches through
 * TmdbClient, logs any failure, writes a non-null result to a cache file and trims the cache
 * directory. create copies the client, key and flag into a new instance, and invoke runs that
 * instance at once.
 */
package app.core;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.KSerializer;

import tv.dorrorio.app.data.meta.TmdbInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class TmdbLookupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TmdbClient cache;
    public Object scope;
    public final String key;
    public final boolean isTv;

    public TmdbLookupCoroutine(TmdbClient client, String key, boolean isTv,
                               Continuation continuation) {
        super(2, continuation);
        this.cache = client;
        this.key = key;
        this.isTv = isTv;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String key = this.key;
        boolean isTv = this.isTv;
        TmdbLookupCoroutine tmdbLookupCoroutine = new TmdbLookupCoroutine(
                cache, key, isTv, continuation);
        tmdbLookupCoroutine.scope = value;
        return tmdbLookupCoroutine;
    }

    /**
     * Builds a fresh instance through create and runs its body with Unit. No branch returns the
     * suspended marker, so the value returned is the lookup result itself.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        TmdbLookupCoroutine tmdbLookupCoroutine = (TmdbLookupCoroutine) create(
                (CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return tmdbLookupCoroutine.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object cachedResult;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        TmdbClient client = this.cache;
        TmdbClient lookupClient = this.cache;
        SerialFormat json = client.json;
        Object searchResult = null;
        // Without an API key the lookup returns null before reading the cache or the network.
        if (!client.hasApiKey()) {
            return null;
        }
        CleanedTitle cleanedTitle = TitleParser.parse(this.key);
        String title = cleanedTitle.title;
        // A title of zero or one characters after cleaning is not searched, so the lookup returns
        // null without touching the cache.
        if (title.length() < 2) {
            return null;
        }
        boolean isTv = this.isTv;
        String prefix = isTv ? "tv:" : "mv:";
        String normalizedTitle = TitleParser.normalize(title);
        Integer year = cleanedTitle.year;
        // Example: a TV key cleaned to a title with year Y gives tv:, the normalized title, a
        // colon and Y. With no year the suffix is :0, so a yearless lookup and one with year 0
        // share an entry.
        String cacheKey = prefix + normalizedTitle + ':' + (year != null ? year.intValue() : 0);
        try {
            File cacheFile = this.cache.cacheFile(cacheKey);
            if (cacheFile.exists()) {
                String text = FileText.readText(cacheFile);
                json.getClass();
                TmdbInfo cached = (TmdbInfo) json.decodeFromString(
                        text, (KSerializer) TmdbInfo.Companion.serializer());
                // Age is measured from the file's last-modified time, which is refreshed each time
                // the entry is rewritten below.
                long millis = System.currentTimeMillis() - cacheFile.lastModified();
                // misses stay valid for 2 days, hits for 14 days
                if (millis > (cached.getTmdbId() == 0 ? 172800000L : 1209600000L)
                        || (cached.getTmdbId() != 0 && cached.getVideosVer() < 4)) {
                    // A hit with videosVer below 4 is discarded whatever its age. For example, a
                    // miss written 3 days ago is dropped, while a 3-day-old hit with videosVer 4
                    // is kept.
                    cached = null;
                }
                cachedResult = cached;
            } else {
                cachedResult = null;
            }
        } catch (Throwable e) {
            // A read or decode error becomes a failure value, which is then treated like a missing
            // entry, so the lookup falls through to the search.
            cachedResult = CoroutineUtils.failureOf(e);
        }
        TmdbInfo cachedInfo = (TmdbInfo) (cachedResult instanceof Result.Failure ? null : cachedResult);
        if (cachedInfo != null) {
            // A fresh entry with id 0 records an earlier miss and returns null without searching
            // again.
            return cachedInfo.getTmdbId() != 0 ? cachedInfo : null;
        }
        try {
            // Any exception from the search is turned into a failure value and logged below rather
            // than propagated.
            searchResult = TmdbClient.searchInfo(lookupClient, cleanedTitle, isTv);
        } catch (Throwable e) {
            searchResult = CoroutineUtils.failureOf(e);
        }
        Throwable error = ResultUtils.exceptionOf(searchResult);
        String message = "TMDB lookup failed for " + title;
        if (error != null) {
            AppLog.logger.warn(error, message);
        }
        // A failed search becomes null here, so it returns null and writes nothing to the cache.
        TmdbInfo info = (TmdbInfo) (searchResult instanceof Result.Failure ? null : searchResult);
        if (info != null) {
            try {
                File targetFile = this.cache.cacheFile(cacheKey);
                SerialFormat writeJson = this.cache.json;
                // Rewriting the file also refreshes its last-modified time, which restarts the age
                // limit for that key.
                FileText.writeText(targetFile, writeJson.encodeToString(
                        (KSerializer) TmdbInfo.Companion.serializer(), info));
                File dir = lookupClient.cacheDir;
                File[] cachedFiles = dir.listFiles();
                // keep at most 800 cache files
                if (cachedFiles != null && cachedFiles.length > 800) {
                    // The files are sorted with FileComparator(3), and the last excess entries of
                    // that order are deleted. For example, 803 files lose the final 3.
                    List<File> files = SetUtils.sortedWith(cachedFiles, new FileComparator(3));
                    int excess = cachedFiles.length - 800;
                    Iterator<File> it = CollectionUtils.takeLast(
                            files, excess).iterator();
                    while (it.hasNext()) {
                        it.next().delete();
                    }
                }
            } catch (Throwable ignored) {
                CoroutineUtils.failureOf(ignored);
            }
        }
        return info;
    }
}
