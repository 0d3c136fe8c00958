package tv.dorrorio.app.data.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.core.ClockSource;
import app.core.ClockSourceImpl;
import app.core.DaoLoader;
import app.core.DaoProvider;
import app.core.DaoProviderImpl;
import app.core.DatabaseDao;
import app.core.DatabaseDaoImpl;
import app.core.HttpCacheStore;
import app.core.HttpCacheStoreImpl;
import app.core.IptvDatabaseSchema;
import app.core.ProbeStatus;
import app.core.ProfileDao;
import app.core.ProfileStore;
import app.core.ProfileStoreImpl;

import app.core.IN;
import app.core.YV;
import app.core.hI;
import app.core.vb0;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

public final class IptvDatabase_Impl extends IptvDatabase {
    /**
     * Kotlin's lazy uses synchronized initialization by default. Each DAO is therefore built once,
     * even if several threads request it first, and then reused.
     */
    private final Lazy _iptvSourceDao = LazyKt.lazy(new DaoLoader(this, 0));
    private final Lazy _iptvChannelDao = LazyKt.lazy(new DaoLoader(this, 1));
    private final Lazy _iptvEpgDao = LazyKt.lazy(new DaoLoader(this, 2));
    private final Lazy _iptvVodDao = LazyKt.lazy(new DaoLoader(this, 3));
    private final Lazy _watchHistoryDao = LazyKt.lazy(new DaoLoader(this, 4));
    private final Lazy _profileDao = LazyKt.lazy(new DaoLoader(this, 5));

    private static final HttpCacheStoreImpl _iptvSourceDao$lambda$0(IptvDatabase_Impl this$0) {
        return new HttpCacheStoreImpl(this$0);
    }

    private static final DaoProviderImpl _iptvChannelDao$lambda$0(IptvDatabase_Impl this$0) {
        return new DaoProviderImpl(this$0);
    }

    private static final DatabaseDaoImpl _iptvEpgDao$lambda$0(IptvDatabase_Impl this$0) {
        return new DatabaseDaoImpl(this$0);
    }

    private static final ProfileDao _iptvVodDao$lambda$0(IptvDatabase_Impl this$0) {
        return new ProfileDao(this$0);
    }

    private static final ClockSourceImpl _watchHistoryDao$lambda$0(IptvDatabase_Impl this$0) {
        return new ClockSourceImpl(this$0);
    }

    private static final ProfileStoreImpl _profileDao$lambda$0(IptvDatabase_Impl this$0) {
        return new ProfileStoreImpl(this$0);
    }

    /**
     * Static factories, one per DAO. Each builds a new instance bound to the given database.
     */
    public static DaoProviderImpl createChannelDao(IptvDatabase_Impl impl) {
        return _iptvChannelDao$lambda$0(impl);
    }

    public static ProfileStoreImpl createProfileDao(IptvDatabase_Impl impl) {
        return _profileDao$lambda$0(impl);
    }

    public static DatabaseDaoImpl createEpgDao(IptvDatabase_Impl impl) {
        return _iptvEpgDao$lambda$0(impl);
    }

    public static ProfileDao createVodDao(IptvDatabase_Impl impl) {
        return _iptvVodDao$lambda$0(impl);
    }

    public static HttpCacheStoreImpl createSourceDao(IptvDatabase_Impl impl) {
        return _iptvSourceDao$lambda$0(impl);
    }

    public static ClockSourceImpl createWatchHistoryDao(IptvDatabase_Impl impl) {
        return _watchHistoryDao$lambda$0(impl);
    }

    @Override
    public vb0 createOpenDelegate() {
        return new IptvDatabaseSchema(this);
    }

    @Override
    public List<YV> createAutoMigrations(Map<IN, Object> autoMigrationSpecs) {
        // No automatic migrations are declared, so a new empty list is returned.
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        return new ArrayList();
    }

    @Override
    public Set<IN> getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet();
    }

    @Override
    public Map<IN, List<IN>> getRequiredTypeConverterClasses() {
        // Every DAO interface exposed by this class gets an entry, and each maps to the same
        // shared value.
        Map map = new LinkedHashMap<>();
        KClass sourceDaoClass = Reflection.getOrCreateKotlinClass(HttpCacheStore.class);
        List noConverters = CollectionsKt.emptyList();
        map.put(sourceDaoClass, noConverters);
        map.put(Reflection.getOrCreateKotlinClass(DaoProvider.class), noConverters);
        map.put(Reflection.getOrCreateKotlinClass(DatabaseDao.class), noConverters);
        map.put(Reflection.getOrCreateKotlinClass(ProbeStatus.class), noConverters);
        map.put(Reflection.getOrCreateKotlinClass(ClockSource.class), noConverters);
        map.put(Reflection.getOrCreateKotlinClass(ProfileStore.class), noConverters);
        return map;
    }

    @Override
    public HttpCacheStore sourceDao() {
        return (HttpCacheStore) this._iptvSourceDao.getValue();
    }

    @Override
    public DaoProvider channelDao() {
        return (DaoProvider) this._iptvChannelDao.getValue();
    }

    @Override
    public DatabaseDao epgDao() {
        return (DatabaseDao) this._iptvEpgDao.getValue();
    }

    @Override
    public ProbeStatus vodDao() {
        return (ProbeStatus) this._iptvVodDao.getValue();
    }

    @Override
    public ClockSource watchHistoryDao() {
        return (ClockSource) this._watchHistoryDao.getValue();
    }

    @Override
    public ProfileStore profileDao() {
        return (ProfileStore) this._profileDao.getValue();
    }

    @Override
    public hI createInvalidationTracker() {
        Map shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        // Eight tables are tracked, including profile_favorites and watch_later, which have no
        // accessor of their own. Keep this list the same as the one in clearAllTables.
        return new hI(this, shadowTablesMap, viewTables, "iptv_sources", "iptv_channels", "iptv_epg", "iptv_vod", "watch_history", "profiles", "profile_favorites", "watch_later");
    }

    @Override
    public void clearAllTables() {
        // Clears the same eight tables that the invalidation tracker watches.
        performClear(true, "iptv_sources", "iptv_channels", "iptv_epg", "iptv_vod", "watch_history", "profiles", "profile_favorites", "watch_later");
    }
}
