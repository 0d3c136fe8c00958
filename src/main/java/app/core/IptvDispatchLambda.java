/*
 * Bundles many small Function1 bodies behind one integer switch. A caller builds an instance with
 * a fixed classId, and every invoke call then runs only the branch for that id, casting the
 * untyped argument to whatever that branch expects. One branch fills a Koin module with the app's
 * singleton and view-model definitions. Several branches read Room tables through a raw
 * SQLiteConnection, resolving column indexes by name and mapping each row into a list of entities.
 * The remaining branches are small mappers and predicates over strings, characters, JSON builders,
 * serial descriptors and map entries, and they share no state beyond the immutable classId.
 */
package app.core;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import okhttp3.OkHttpClient;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

import tv.dorrorio.app.data.cache.VodDetailCache;
import tv.dorrorio.app.data.db.IptvDatabase;
import tv.dorrorio.app.data.db.entity.IptvChannelEntity;
import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.data.repository.WatchEntry;
import tv.dorrorio.app.ui.viewmodel.IptvSourceSetupViewModel;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.Unit;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.internal.StringOpsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

// One function object for several unrelated lambda bodies; classId selects the body that invoke runs.
public final class IptvDispatchLambda implements Function1<Object, Object> {
    /**
     * Set once in the constructor and never changed, so an instance always runs the same branch.
     * Values 0 through 28 have their own case, and any other value, negative ones included, falls
     * to the default branch.
     */
    public final int classId;

    /**
     * Accepts any int. An id without a case is not rejected here and simply selects the default
     * branch when invoke runs.
     */
    public IptvDispatchLambda(int i) {
        this.classId = i;
    }

    /**
     * Runs branch 24. It reads at most 2000 rows of iptv_vod whose type is exactly 'MOVIE', sorted
     * by name, and returns them as a new list of IptvVodEntity in that order. A table with no
     * movies gives an empty list, not null.
     */
    private final Object loadMovies(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        // The caller must pass a live connection, and a null one fails here before any SQL is
        // prepared.
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // LIMIT is applied after ORDER BY. With 2500 movies, the result is the 2000 that sort
        // first by name, and the last 500 are never read.
        SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_vod WHERE type = 'MOVIE' ORDER BY name ASC LIMIT 2000");
        try {
            // Each index is looked up by column name once, before the loop, so the mapping does
            // not depend on the column order that SELECT * returns. A missing column throws here,
            // before any row is read.
            int columnIndexOrThrow_id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int columnIndexOrThrow_sourceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceId");
            int columnIndexOrThrow_streamId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamId");
            int columnIndexOrThrow_name = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int columnIndexOrThrow_streamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
            int columnIndexOrThrow_coverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coverUrl");
            int columnIndexOrThrow_groupTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupTitle");
            int columnIndexOrThrow_type = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int columnIndexOrThrow_plot = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plot");
            int columnIndexOrThrow_year = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int columnIndexOrThrow_genre = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int columnIndexOrThrow_director = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "director");
            int columnIndexOrThrow_actors = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actors");
            int columnIndexOrThrow_rating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
            int columnIndexOrThrow_durationSecs = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "durationSecs");
            int columnIndexOrThrow_seriesId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seriesId");
            int columnIndexOrThrow_season = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season");
            int columnIndexOrThrow_episode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode");
            int columnIndexOrThrow_episodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeTitle");
            int columnIndexOrThrow_containerExtension = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "containerExtension");
            int columnIndexOrThrow_addedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
            ArrayList arrayList = new ArrayList();
            // step returns true while a row is available and false after the last one, so each
            // result row is read exactly once.
            while (statement.step()) {
                // The arguments must follow the IptvVodEntity constructor order exactly. season
                // and episode are read as long and narrowed to int, so a stored value outside the
                // int range would wrap.
                arrayList.add(new IptvVodEntity(statement.getLong(columnIndexOrThrow_id), statement.getLong(columnIndexOrThrow_sourceId), statement.getText(columnIndexOrThrow_streamId), statement.getText(columnIndexOrThrow_name), statement.getText(columnIndexOrThrow_streamUrl), statement.getText(columnIndexOrThrow_coverUrl), statement.getText(columnIndexOrThrow_groupTitle), statement.getText(columnIndexOrThrow_type), statement.getText(columnIndexOrThrow_plot), statement.getText(columnIndexOrThrow_year), statement.getText(columnIndexOrThrow_genre), statement.getText(columnIndexOrThrow_director), statement.getText(columnIndexOrThrow_actors), statement.getText(columnIndexOrThrow_rating), statement.getLong(columnIndexOrThrow_durationSecs), statement.getText(columnIndexOrThrow_seriesId), (int) statement.getLong(columnIndexOrThrow_season), (int) statement.getLong(columnIndexOrThrow_episode), statement.getText(columnIndexOrThrow_episodeTitle), statement.getText(columnIndexOrThrow_containerExtension), statement.getLong(columnIndexOrThrow_addedAt)));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup, a
            // getter or the entity constructor throws, because nothing else here closes it.
            statement.close();
        }
    }

    /**
     * Each branch casts obj to the type it expects, so a caller passing the wrong type gets a
     * ClassCastException from that branch. Most branches also reject null through Kotlin's
     * parameter checks before doing any work.
     */
    @Override
    public final Object invoke(Object obj) {
        // Every case ends in a return, so no branch falls through into the next one.
        switch (this.classId) {
            // Branch 0 registers definitions into the Koin module passed as the receiver and
            // returns Unit. Each definition is keyed by its class alone, with no named qualifier
            // and no secondary types, so it is found only by its exact class.
            case 0:
                Module $this$module = (Module) obj;
                Intrinsics.checkNotNullParameter($this$module, "$this$module");
                // Every entry before the view models uses SingleInstanceFactory, so Koin creates
                // each of these at most once and hands the same instance to every later lookup.
                Kind singleton = Kind.Singleton;
                // The root scope qualifier puts all these definitions in the root scope, where
                // they can be resolved from any scope rather than being tied to a scoped lifetime.
                Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                // On each line, only the class and the number given to IptvModuleDefinition or
                // IptvClientDefinition differ. That number is therefore the only thing that tells
                // these creation callbacks apart.
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(IptvDatabase.class), null, new IptvModuleDefinition(10), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SettingsStore2.class), null, new IptvModuleDefinition(2), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(DaoProvider.class), null, new IptvModuleDefinition(14), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(VodRepository.class), null, new IptvModuleDefinition(24), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ProbeStatus.class), null, new IptvModuleDefinition(25), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PlaybackRepository.class), null, new IptvModuleDefinition(26), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ProfileStore.class), null, new IptvModuleDefinition(27), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(WatchHistoryStore.class), null, new IptvModuleDefinition(28), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(RemoteButtonStore.class), null, new IptvModuleDefinition(29), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SportsRepository.class), null, new IptvClientDefinition(0), singleton, CollectionsKt.emptyList())));
                // OkHttpClient is registered as a singleton too, so every component that resolves
                // it shares one client instance.
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, new IptvModuleDefinition(21), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(XtreamCodesApi.class), null, new IptvClientDefinition(1), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(JellyfinClient.class), null, new IptvClientDefinition(2), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(MagClient.class), null, new IptvClientDefinition(3), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ApiService.class), null, new IptvClientDefinition(4), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(TmdbClient.class), null, new IptvClientDefinition(5), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(AppPreferences.class), null, new IptvClientDefinition(6), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(WeatherRepository.class), null, new IptvClientDefinition(7), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(HttpCacheStore.class), null, new IptvModuleDefinition(0), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(TrackerSyncManager.class), null, new IptvModuleDefinition(1), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(VodDetailCache.class), null, new IptvModuleDefinition(3), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(Navigator.class), null, new IptvModuleDefinition(4), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ProfileRepository.class), null, new IptvModuleDefinition(5), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ParentalControl.class), null, new IptvModuleDefinition(6), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(DatabaseProvider.class), null, new IptvModuleDefinition(7), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SourceSetupUseCase.class), null, new IptvModuleDefinition(8), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SyncServices.class), null, new IptvModuleDefinition(9), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CloudKeyStore.class), null, new IptvModuleDefinition(11), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SourceMapper.class), null, new IptvModuleDefinition(12), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ResumeEngager.class), null, new IptvModuleDefinition(13), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SyncSectionStore.class), null, new IptvModuleDefinition(15), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(LogoLoader.class), null, new IptvModuleDefinition(16), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SyncManager.class), null, new IptvModuleDefinition(17), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(AuthRepository.class), null, new IptvModuleDefinition(18), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CloudSyncManager.class), null, new IptvModuleDefinition(19), singleton, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(SettingsSyncer.class), null, new IptvModuleDefinition(20), singleton, CollectionsKt.emptyList())));
                // The main screen's tab rules (IptvFragment, MainActivity).
                $this$module.indexPrimaryType(new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(AccessPolicy.class), null, new IptvModuleDefinition(40), singleton, CollectionsKt.emptyList())));
                // The two view models use FactoryInstanceFactory with Kind.Factory, so Koin builds
                // a new instance on each lookup instead of caching one.
                Kind scopeKind = Kind.Factory;
                $this$module.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(IptvViewModel.class), null, new IptvModuleDefinition(22), scopeKind, CollectionsKt.emptyList())));
                $this$module.indexPrimaryType(new FactoryInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(IptvSourceSetupViewModel.class), null, new IptvModuleDefinition(23), scopeKind, CollectionsKt.emptyList())));
                return Unit.INSTANCE;
            // Branch 1 returns whatever ClassNameCache.nameOf gives for the class. A null class is
            // rejected by the parameter check first.
            case 1:
                KClass it = (KClass) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return ClassNameCache.nameOf(it);
            // Branch 2 accepts every Integer and always returns TRUE. The getClass call only
            // forces the cast and a dereference: a null argument throws NullPointerException, and
            // a non-Integer throws ClassCastException.
            case 2:
                ((Integer) obj).getClass();
                return Boolean.TRUE;
            // Branch 3 returns the first character of the string uppercased, or an empty string
            // for empty input. For example, take of "abc" with 1 is "a", which becomes "A".
            // Locale.ROOT keeps the result the same whatever the device language, avoiding locale
            // rules such as the Turkish dotted i.
            case 3:
                String it2 = (String) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                String upperCase = StringsKt.take(it2, 1).toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                return upperCase;
            // Branch 4 configures a kotlinx Json instance. ignoreUnknownKeys makes decoding skip
            // JSON fields that have no matching property instead of failing. Lenient mode accepts
            // relaxed input such as unquoted strings. Branch 26 applies the same two settings.
            case 4:
                JsonBuilder Json = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter(Json, "$this$Json");
                Json.setIgnoreUnknownKeys(true);
                Json.setLenient(true);
                return Unit.INSTANCE;
            case 5:
                // Returns the node only when it is a JsonObject, otherwise null. A null
                // argument also yields null, because instanceof is false for null.
                return ((JsonElement) obj) instanceof JsonObject ? (JsonObject) obj : null;
            // Branch 6 builds a key from the stream URL and the position in whole minutes.
            // Division truncates: positionMs 125000 gives 125000 / 60000 = 2 and the key url@2.
            // Every position from 120000 to 179999 gives that same key, and anything under 60000
            // gives @0.
            case 6:
                WatchEntry it3 = (WatchEntry) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                return it3.getStreamUrl() + '@' + (it3.getPositionMs() / 60000);
            // Branch 7 ignores its argument and always returns 300 as a Long.
            case 7:
                return Long.valueOf(300L);
            // Branches 8 and 9 are the same predicate, true only for the hyphen. The argument must
            // be a non-null Character, because charValue is called on it.
            case 8:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 9:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            // Branch 10 matches T in either case: both 'T' and 't' return true, and every other
            // character returns false.
            case 10:
                char c = ((Character) obj).charValue();
                return Boolean.valueOf(c == 'T' || c == 't');
            // Branches 11 and 12 are identical, true only for the colon.
            case 11:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 12:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            // Branch 13 accepts only the ASCII digits, because ':' is the code point right after
            // '9'. So c < ':' means the same as c <= '9': '9' (57) passes and ':' (58) fails.
            // Digits from other scripts lie outside this range and return false.
            case 13:
                char c2 = ((Character) obj).charValue();
                return Boolean.valueOf(c2 >= '0' && c2 < ':');
            // Branch 14 returns every channel flagged as favorite, ordered by channel number and
            // then by name among channels that share a number. Its statement is closed in finally,
            // just as in loadMovies.
            case 14:
                SQLiteConnection it4 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(it4, "_connection");
                // The favorite flag is stored as an integer column, so the filter compares it with
                // the integer 1.
                SQLiteStatement prepared = it4.prepare("SELECT * FROM iptv_channels WHERE isFavorite = 1 ORDER BY number ASC, name ASC");
                try {
                    int colId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "id");
                    int col_sourceId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "sourceId");
                    int colStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "streamId");
                    int colName = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "name");
                    int colStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "streamUrl");
                    int colLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "logoUrl");
                    int colGroupTitle = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "groupTitle");
                    int colTvgId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "tvgId");
                    int colTvgName = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "tvgName");
                    int colNumber = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "number");
                    int colIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "isFavorite");
                    int colCatchupSource = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "catchupSource");
                    int colCatchupDays = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "catchupDays");
                    int colEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "epgChannelId");
                    int colIsAdult = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "isAdult");
                    int colAddedDate = SQLiteStatementUtil.getColumnIndexOrThrow(prepared, "addedDate");
                    ArrayList result = new ArrayList<>();
                    while (prepared.step()) {
                        // isFavorite and isAdult come back as integers and are turned into
                        // booleans with != 0, so 0 maps to false and any other value to true.
                        // number and catchupDays are narrowed from long to int.
                        IptvChannelEntity iptvChannelEntity = new IptvChannelEntity(prepared.getLong(colId), prepared.getLong(col_sourceId), prepared.getText(colStreamId), prepared.getText(colName), prepared.getText(colStreamUrl), prepared.getText(colLogoUrl), prepared.getText(colGroupTitle), prepared.getText(colTvgId), prepared.getText(colTvgName), (int) prepared.getLong(colNumber), ((int) prepared.getLong(colIsFavorite)) != 0, prepared.getText(colCatchupSource), (int) prepared.getLong(colCatchupDays), prepared.getText(colEpgChannelId), ((int) prepared.getLong(colIsAdult)) != 0, prepared.getLong(colAddedDate));
                        result.add(iptvChannelEntity);
                    }
                    return result;
                } finally {
                    prepared.close();
                }
            // Branch 15 lists each distinct non-empty group title once, in alphabetical order.
            // Rows whose groupTitle is NULL are also left out, because NULL != '' is never true in
            // SQL.
            case 15:
                SQLiteConnection it5 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(it5, "_connection");
                SQLiteStatement prepared2 = it5.prepare("SELECT DISTINCT groupTitle FROM iptv_channels WHERE groupTitle != '' ORDER BY groupTitle ASC");
                try {
                    ArrayList result2 = new ArrayList<>();
                    while (prepared2.step()) {
                        // The query selects a single column, so index 0 is always groupTitle.
                        result2.add(prepared2.getText(0));
                    }
                    return result2;
                } finally {
                    prepared2.close();
                }
            // Branch 16 is branch 14 without the favorite filter: every channel row, ordered by
            // number and then name, with the same column mapping.
            case 16:
                SQLiteConnection connection = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                SQLiteStatement preparedAll = connection.prepare("SELECT * FROM iptv_channels ORDER BY number ASC, name ASC");
                try {
                    int colId = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "id");
                    int col_sourceId = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "sourceId");
                    int colStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "streamId");
                    int colName = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "name");
                    int colStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "streamUrl");
                    int colLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "logoUrl");
                    int colGroupTitle = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "groupTitle");
                    int colTvgId = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "tvgId");
                    int colTvgName = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "tvgName");
                    int colNumber = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "number");
                    int colIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "isFavorite");
                    int colCatchupSource = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "catchupSource");
                    int colCatchupDays = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "catchupDays");
                    int colEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "epgChannelId");
                    int colIsAdult = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "isAdult");
                    int colAddedDate = SQLiteStatementUtil.getColumnIndexOrThrow(preparedAll, "addedDate");
                    ArrayList resultAll = new ArrayList<>();
                    while (preparedAll.step()) {
                        IptvChannelEntity iptvChannelEntity = new IptvChannelEntity(preparedAll.getLong(colId), preparedAll.getLong(col_sourceId), preparedAll.getText(colStreamId), preparedAll.getText(colName), preparedAll.getText(colStreamUrl), preparedAll.getText(colLogoUrl), preparedAll.getText(colGroupTitle), preparedAll.getText(colTvgId), preparedAll.getText(colTvgName), (int) preparedAll.getLong(colNumber), ((int) preparedAll.getLong(colIsFavorite)) != 0, preparedAll.getText(colCatchupSource), (int) preparedAll.getLong(colCatchupDays), preparedAll.getText(colEpgChannelId), ((int) preparedAll.getLong(colIsAdult)) != 0, preparedAll.getLong(colAddedDate));
                        resultAll.add(iptvChannelEntity);
                    }
                    return resultAll;
                } finally {
                    preparedAll.close();
                }
            // Branch 17 gives the same first-letter uppercase result as branch 3 and the default
            // branch, but without the explicit parameter check.
            case 17:
                String upperCase2 = StringsKt.take((String) obj, 1).toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                return upperCase2;
            // Branch 18 returns every configured source sorted by name. isEnabled is mapped from
            // its integer column with != 0, and lastSynced is read as a long.
            case 18:
                SQLiteConnection it7 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(it7, "_connection");
                SQLiteStatement prepared3 = it7.prepare("SELECT * FROM iptv_sources ORDER BY name ASC");
                try {
                    int colId2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "id");
                    int colName2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "name");
                    int colType = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "type");
                    int colServerUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "serverUrl");
                    int colUsername = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "username");
                    int colPassword = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "password");
                    int colM3uUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "m3uUrl");
                    int colMagPortalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "magPortalUrl");
                    int colMagMac = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "magMac");
                    int colMagDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "magDeviceId");
                    int colMagDeviceId2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "magDeviceId2");
                    int colMagSerial = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "magSerial");
                    int colUserAgent = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "userAgent");
                    int colReferer = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "referer");
                    int colEpgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "epgUrl");
                    int colIsEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "isEnabled");
                    int colLastSynced = SQLiteStatementUtil.getColumnIndexOrThrow(prepared3, "lastSynced");
                    ArrayList result3 = new ArrayList<>();
                    while (prepared3.step()) {
                        // The seventeen arguments must follow the IptvSourceEntity constructor
                        // order, with the string columns in the same sequence as the index lookups
                        // above.
                        IptvSourceEntity iptvSourceEntity = new IptvSourceEntity(prepared3.getLong(colId2), prepared3.getText(colName2), prepared3.getText(colType), prepared3.getText(colServerUrl), prepared3.getText(colUsername), prepared3.getText(colPassword), prepared3.getText(colM3uUrl), prepared3.getText(colMagPortalUrl), prepared3.getText(colMagMac), prepared3.getText(colMagDeviceId), prepared3.getText(colMagDeviceId2), prepared3.getText(colMagSerial), prepared3.getText(colUserAgent), prepared3.getText(colReferer), prepared3.getText(colEpgUrl), ((int) prepared3.getLong(colIsEnabled)) != 0, prepared3.getLong(colLastSynced));
                        result3.add(iptvSourceEntity);
                    }
                    return result3;
                } finally {
                    prepared3.close();
                }
            // Branches 19 to 22 only cast their argument, delegate to static helpers on
            // IptvViewModel and return those results unchanged.
            case 19:
                return IptvViewModel.isCachedCategory((String) obj);
            case 20:
                return IptvViewModel.parseCachedCategory((String) obj);
            case 21:
                return IptvViewModel.getCategoryName((IptvVod) obj);
            case 22:
                return IptvViewModel.saveCategoryEntry((Map.Entry) obj);
            case 23:
                // Branch 23 returns one row per seriesId among rows of type 'SERIES', covering up
                // to 2000 series sorted by name.
                SQLiteConnection it8 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(it8, "_connection");
                // GROUP BY seriesId without aggregate functions makes SQLite take every other
                // column from an arbitrary row of each group. The name, cover and episode fields
                // therefore come from a single episode row of that series. The LIMIT counts
                // series, not episodes.
                SQLiteStatement prepared4 = it8.prepare("SELECT * FROM iptv_vod WHERE type = 'SERIES' GROUP BY seriesId ORDER BY name ASC LIMIT 2000");
                try {
                    int colId3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "id");
                    int col_sourceId2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "sourceId");
                    int colStreamId2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "streamId");
                    int colName3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "name");
                    int colStreamUrl2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "streamUrl");
                    int colCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "coverUrl");
                    int colGroupTitle2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "groupTitle");
                    int colType2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "type");
                    int colPlot = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "plot");
                    int colYear = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "year");
                    int colGenre = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "genre");
                    int colDirector = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "director");
                    int colActors = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "actors");
                    int colRating = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "rating");
                    int colDurationSecs = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "durationSecs");
                    int colSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "seriesId");
                    int colSeason = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "season");
                    int colEpisode = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "episode");
                    int colEpisodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "episodeTitle");
                    int colContainerExt = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "containerExtension");
                    int colAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(prepared4, "addedAt");
                    ArrayList result4 = new ArrayList<>();
                    while (prepared4.step()) {
                        IptvVodEntity iptvVodEntity = new IptvVodEntity(prepared4.getLong(colId3), prepared4.getLong(col_sourceId2), prepared4.getText(colStreamId2), prepared4.getText(colName3), prepared4.getText(colStreamUrl2), prepared4.getText(colCoverUrl), prepared4.getText(colGroupTitle2), prepared4.getText(colType2), prepared4.getText(colPlot), prepared4.getText(colYear), prepared4.getText(colGenre), prepared4.getText(colDirector), prepared4.getText(colActors), prepared4.getText(colRating), prepared4.getLong(colDurationSecs), prepared4.getText(colSeriesId), (int) prepared4.getLong(colSeason), (int) prepared4.getLong(colEpisode), prepared4.getText(colEpisodeTitle), prepared4.getText(colContainerExt), prepared4.getLong(colAddedAt));
                        result4.add(iptvVodEntity);
                    }
                    return result4;
                } finally {
                    prepared4.close();
                }
            // Branch 24 runs the movie query in loadMovies with the same connection argument.
            case 24:
                return loadMovies(obj);
            // Branch 25 extracts the stream id of an IptvVod after rejecting a null item.
            case 25:
                IptvVod it9 = (IptvVod) obj;
                Intrinsics.checkNotNullParameter(it9, "it");
                return it9.getStreamId();
            // Branch 26 applies the same two Json settings as branch 4.
            case 26:
                JsonBuilder Json2 = (JsonBuilder) obj;
                Intrinsics.checkNotNullParameter(Json2, "$this$Json");
                Json2.setIgnoreUnknownKeys(true);
                Json2.setLenient(true);
                return Unit.INSTANCE;
            // Branch 27 adds five elements to a serial descriptor, named for the JSON node kinds
            // in the order primitive, null, literal, object, array. Their element indices are
            // therefore 0 through 4 in that order, and the final false marks each one as not
            // optional.
            case 27:
                ClassSerialDescriptorBuilder buildSerialDescriptor = (ClassSerialDescriptorBuilder) obj;
                Intrinsics.checkNotNullParameter(buildSerialDescriptor, "$this$buildSerialDescriptor");
                // Only the constructor number differs between the five deferred descriptors, so
                // that number alone decides what each named element is bound to.
                DeferredDescriptorLambda primitiveDescriptor = new DeferredDescriptorLambda(11);
                buildSerialDescriptor.element("JsonPrimitive", new DescriptorRegistration(primitiveDescriptor), CollectionsKt.emptyList(), false);
                DeferredDescriptorLambda nullDescriptor = new DeferredDescriptorLambda(12);
                buildSerialDescriptor.element("JsonNull", new DescriptorRegistration(nullDescriptor), CollectionsKt.emptyList(), false);
                DeferredDescriptorLambda literalDescriptor = new DeferredDescriptorLambda(13);
                buildSerialDescriptor.element("JsonLiteral", new DescriptorRegistration(literalDescriptor), CollectionsKt.emptyList(), false);
                DeferredDescriptorLambda objectDescriptor = new DeferredDescriptorLambda(14);
                buildSerialDescriptor.element("JsonObject", new DescriptorRegistration(objectDescriptor), CollectionsKt.emptyList(), false);
                DeferredDescriptorLambda arrayDescriptor = new DeferredDescriptorLambda(15);
                buildSerialDescriptor.element("JsonArray", new DescriptorRegistration(arrayDescriptor), CollectionsKt.emptyList(), false);
                return Unit.INSTANCE;
            // Branch 28 turns one entry of a JSON object into its member text. For example, key a
            // with value 1 gives "a":1, with the quotes around a.
            case 28:
                Map.Entry entry2 = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry2, "<destruct>");
                String str = (String) entry2.getKey();
                JsonElement value = (JsonElement) entry2.getValue();
                StringBuilder sb = new StringBuilder();
                // The key is written quoted through StringOpsKt.printQuoted and the value through
                // its own toString, joined by ':', which gives one "key:value" member string per
                // entry.
                StringOpsKt.printQuoted(sb, str);
                sb.append(':');
                // append(Object) uses the element's own toString, so a nested object or array
                // value is written out in full.
                sb.append(value);
                return sb.toString();
            // The default branch serves every classId without its own case and gives the same
            // first-letter uppercase result as branch 3. For example, "news" gives "N", and an
            // empty string gives an empty string.
            default:
                String it10 = (String) obj;
                Intrinsics.checkNotNullParameter(it10, "it");
                String upperCase3 = StringsKt.take(it10, 1).toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase3, "toUpperCase(...)");
                return upperCase3;
        }
    }
}
