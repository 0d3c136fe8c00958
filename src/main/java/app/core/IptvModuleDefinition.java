/*
 * Builds each object of the app's Koin graph: Koin calls invoke with the scope being resolved, and
 * id selects which type to construct. Dependencies come from the same scope through get, so
 * building one object can trigger the definitions it needs. For example, ProfileRepository asks
 * for ProfileStore and for Navigator, which case 4 builds, and every DAO comes from the database
 * that case 10 creates. Any id outside 0–29 and 40 fails with IllegalStateException when Koin
 * first resolves it.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import okhttp3.OkHttpClient;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import tv.dorrorio.app.data.cache.VodDetailCache;
import tv.dorrorio.app.data.db.IptvDatabase;
import tv.dorrorio.app.data.db.IptvDatabaseFactory;
import tv.dorrorio.app.ui.viewmodel.IptvSourceSetupViewModel;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;

/**
 * The single {} / factory {} bodies of the app's Koin module (IptvDispatchLambda case 0): id picks the type built, each
 * constructor argument resolved from the same scope.
 */
public final class IptvModuleDefinition implements Function2<Scope, ParametersHolder, Object> {
    /**
     * Selects the branch of invoke; the same class serves every definition, so each registration
     * passes its own number.
     */
    public final int id;

    public IptvModuleDefinition(int id) {
        this.id = id;
    }

    /**
     * Turns the Java class into the KClass that Koin expects and passes no qualifier and no
     * parameters, so only the unqualified definition of that type is found; Koin's get fails when
     * none is registered.
     */
    private static <T> T get(Scope scope, Class<T> type) {
        return scope.get(Reflection.getOrCreateKotlinClass(type), null, null);
    }

    @Override
    public Object invoke(Scope scope, ParametersHolder params) {
        // Read once before the switch, even for branches that never use it, so every id needs an
        // Android context registered with Koin.
        Context context = ModuleExtKt.androidContext(scope);
        switch (id) {
            case 0:
                // The sources table's DAO, registered as HttpCacheStore (the .kt side's IptvSourceDao).
                return get(scope, IptvDatabase.class).sourceDao();
            case 1:
                // Needs ProfileRepository and TmdbClient, so resolving the tracker sync manager
                // also builds those and their own dependencies.
                return new TrackerSyncManager(get(scope, OkHttpClient.class), context, get(scope, ProfileRepository.class), get(scope, TmdbClient.class));
            case 2:
                return new SettingsStore2(context);
            case 3:
                return new VodDetailCache(context);
            case 4:
                return new Navigator();
            case 5:
                return new ProfileRepository(context, get(scope, ProfileStore.class), get(scope, Navigator.class));
            case 6:
                return new ParentalControl(context, get(scope, ProfileRepository.class));
            case 7:
                // DatabaseProvider is implemented by IptvSourceRepository over the sources DAO.
                return new IptvSourceRepository(get(scope, HttpCacheStore.class));
            case 8:
                return new SourceSetupUseCase(get(scope, DatabaseProvider.class), get(scope, SyncServices.class));
            case 9:
                // SyncServices is implemented by IptvSyncService (SourceSyncJob casts it).
                return new IptvSyncService(get(scope, IptvDatabase.class), get(scope, DatabaseProvider.class), get(scope, XtreamCodesApi.class),
                        get(scope, JellyfinClient.class), get(scope, MagClient.class), get(scope, OkHttpClient.class));
            case 10:
                // Every DAO branch (0, 14, 25, 27) and WatchHistoryStore ask for IptvDatabase, so
                // all of them share whatever instance this definition yields.
                return IptvDatabaseFactory.create(context);
            case 11:
                return new CloudKeyStore(context);
            case 12:
                return new SourceMapper();
            case 13:
                return new ResumeEngager(context, get(scope, TmdbClient.class));
            case 14:
                return get(scope, IptvDatabase.class).channelDao();
            case 15:
                return new SyncSectionStore(context);
            case 16:
                return new LogoLoader(context, get(scope, OkHttpClient.class));
            case 17:
                return new SyncManager(get(scope, DatabaseProvider.class), get(scope, SyncServices.class), context, get(scope, SyncSectionStore.class));
            case 18:
                return new AuthRepository(context);
            case 19:
                return new CloudSyncManager(get(scope, AuthRepository.class), get(scope, DatabaseProvider.class), get(scope, WatchHistoryStore.class),
                        get(scope, Navigator.class), context, get(scope, OkHttpClient.class), get(scope, CloudKeyStore.class));
            case 20:
                // DataSourceProvider (SettingsSyncer's last parameter) is taken to be DatabaseProvider.
                return new SettingsSyncer(context, get(scope, AuthRepository.class), get(scope, CloudKeyStore.class), get(scope, ProfileStore.class),
                        get(scope, ProfileRepository.class), get(scope, DatabaseProvider.class));
            case 21:
                // Sets the connect timeout to 15 s and the read timeout to 30 s; every other
                // setting keeps OkHttp's default.
                return new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
            case 22:
                // IptvSourceRepository is registered as DatabaseProvider; TrendingStore has no definition of its own.
                return new IptvViewModel(get(scope, SyncServices.class), (IptvSourceRepository) get(scope, DatabaseProvider.class), get(scope, WatchHistoryStore.class),
                        get(scope, VodDetailCache.class), get(scope, SyncManager.class), get(scope, TmdbClient.class), get(scope, ProfileRepository.class),
                        get(scope, ParentalControl.class), new TrendingStore(context));
            case 23:
                return new IptvSourceSetupViewModel(get(scope, DatabaseProvider.class), get(scope, SyncServices.class), get(scope, XtreamCodesApi.class),
                        get(scope, JellyfinClient.class), get(scope, AuthRepository.class), get(scope, CloudSyncManager.class));
            case 24:
                return new VodRepository(get(scope, ProbeStatus.class));
            case 25:
                return get(scope, IptvDatabase.class).vodDao();
            case 26:
                return new PlaybackRepository(get(scope, WatchHistoryStore.class));
            case 27:
                return get(scope, IptvDatabase.class).profileDao();
            case 28:
                return new WatchHistoryStore(context, get(scope, IptvDatabase.class));
            case 29:
                return new RemoteButtonStore(context);
            case 40:
                return new AccessPolicy(context);
            // An id with no branch is only noticed when its definition is resolved, not when the
            // module is declared.
            default:
                throw new IllegalStateException("no definition " + id);
        }
    }
}
