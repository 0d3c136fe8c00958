package app.core;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;

/**
 * Schema callbacks for the IPTV database: builds all tables and indexes, drops them, prepares each
 * opened connection and checks that the tables on disk match the expected layout. The DDL in
 * onCreate and the specs in create must describe the same tables, or validation fails on the next
 * open.
 */
public final class IptvDatabaseSchema extends PhaseHandler {
    public final IptvDatabase_Impl database;

    public IptvDatabaseSchema(IptvDatabase_Impl database) {
        // The first string must stay identical to the identity_hash written into room_master_table
        // at the end of onCreate; change both together.
        super("6d760a6bf666e052bc8b38a01ddab8c9", 14, "8acb1557659d53373005eec2d493dc4b");
        this.database = database;
    }

    /**
     * Creates every table and index on an empty database. Each statement uses IF NOT EXISTS, so
     * running it again over existing objects changes nothing.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_sources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `m3uUrl` TEXT NOT NULL, `magPortalUrl` TEXT NOT NULL, `magMac` TEXT NOT NULL, `magDeviceId` TEXT NOT NULL, `magDeviceId2` TEXT NOT NULL, `magSerial` TEXT NOT NULL, `userAgent` TEXT NOT NULL, `referer` TEXT NOT NULL, `epgUrl` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `lastSynced` INTEGER NOT NULL)");
        // Channels point at iptv_sources with ON DELETE CASCADE, so deleting a source removes its
        // channels, but only on connections where foreign keys are switched on (see onPause).
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `tvgId` TEXT NOT NULL, `tvgName` TEXT NOT NULL, `number` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `catchupSource` TEXT NOT NULL, `catchupDays` INTEGER NOT NULL, `epgChannelId` TEXT NOT NULL, `isAdult` INTEGER NOT NULL, `addedDate` INTEGER NOT NULL, FOREIGN KEY(`sourceId`) REFERENCES `iptv_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_channels_sourceId` ON `iptv_channels` (`sourceId`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_channels_groupTitle` ON `iptv_channels` (`groupTitle`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_channels_tvgId` ON `iptv_channels` (`tvgId`)");
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_epg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `category` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `rating` TEXT NOT NULL, `episodeNum` TEXT NOT NULL, `catchupId` TEXT NOT NULL)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_epg_channelId` ON `iptv_epg` (`channelId`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_epg_startTime` ON `iptv_epg` (`startTime`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_epg_endTime` ON `iptv_epg` (`endTime`)");
        // At most one programme per channel per start time; an insert with an existing (channelId,
        // startTime) pair hits this constraint.
        CommonUtils.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_iptv_epg_channelId_startTime` ON `iptv_epg` (`channelId`, `startTime`)");
        // VOD rows also cascade on source deletion. The other tables that store sourceId
        // (profile_favorites, watch_later) have no foreign key, so their rows outlive a deleted
        // source.
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_vod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `type` TEXT NOT NULL, `plot` TEXT NOT NULL, `year` TEXT NOT NULL, `genre` TEXT NOT NULL, `director` TEXT NOT NULL, `actors` TEXT NOT NULL, `rating` TEXT NOT NULL, `durationSecs` INTEGER NOT NULL, `seriesId` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episodeTitle` TEXT NOT NULL, `containerExtension` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, FOREIGN KEY(`sourceId`) REFERENCES `iptv_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId` ON `iptv_vod` (`sourceId`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_groupTitle` ON `iptv_vod` (`groupTitle`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_type` ON `iptv_vod` (`type`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_seriesId` ON `iptv_vod` (`seriesId`)");
        // The key includes groupTitle, so the same streamId from one source may appear once per
        // group.
        CommonUtils.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_streamId_groupTitle` ON `iptv_vod` (`sourceId`, `streamId`, `groupTitle`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_groupTitle` ON `iptv_vod` (`sourceId`, `groupTitle`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_groupTitle_type` ON `iptv_vod` (`sourceId`, `groupTitle`, `type`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_addedAt` ON `iptv_vod` (`sourceId`, `addedAt`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_groupTitle_addedAt` ON `iptv_vod` (`sourceId`, `groupTitle`, `addedAt`)");
        // Keyed by (profileId, streamUrl): each profile keeps one row per stream URL, so a stream
        // watched again must update that row rather than add a second one.
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `watch_history` (`profileId` INTEGER NOT NULL, `streamUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `contentType` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `watchedAt` INTEGER NOT NULL, `magPortalUrl` TEXT NOT NULL, `magMac` TEXT NOT NULL, `vodType` TEXT NOT NULL, `episodeId` TEXT NOT NULL, PRIMARY KEY(`profileId`, `streamUrl`))");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_watch_history_watchedAt` ON `watch_history` (`watchedAt`)");
        CommonUtils.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_watch_history_contentType` ON `watch_history` (`contentType`)");
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `colorIdx` INTEGER NOT NULL, `startupTab` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `profile_favorites` (`profileId` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, PRIMARY KEY(`profileId`, `sourceId`, `streamId`))");
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS `watch_later` (`profileId` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `type` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `sourceId`, `streamId`))");
        CommonUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so re-running onCreate overwrites
        // the stored hash instead of adding rows.
        CommonUtils.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d760a6bf666e052bc8b38a01ddab8c9')");
    }

    /**
     * Despite its name, this drops all eight data tables. Their indexes go with them;
     * room_master_table is left in place. Anything stored in these tables is lost.
     */
    @Override
    public final void onStart(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `iptv_sources`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `iptv_channels`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `iptv_epg`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `iptv_vod`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `watch_history`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `profiles`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `profile_favorites`");
        CommonUtils.execSQL(connection, "DROP TABLE IF EXISTS `watch_later`");
    }

    @Override
    public final void onResume(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
    }

    @Override
    public final void onPause(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
        CommonUtils.execSQL(connection, "PRAGMA foreign_keys = ON");
        this.database.internalInitInvalidationTracker(connection);
    }

    @Override
    public final void onStop(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
    }

    @Override
    public final void onDestroy(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
        // Removes any FTS sync triggers found on this connection. None of the tables declared here
        // are FTS tables.
        FlowUtils.dropFtsSyncTriggers(connection);
    }

    /**
     * Compares each table on disk with the expected column, foreign-key and index specs, in the
     * same order as onCreate. It returns at the first mismatch, so tables after a failing one are
     * not checked. The result holds a message, 1, and a flag that is true only when all eight
     * tables match.
     */
    @Override
    public final Session2 create(SQLiteConnection connection) {
        CommonUtils.checkNotNullParameter(connection, "connection");
        Map sourcesColumns = new LinkedHashMap();
        // The first ColumnSpec argument follows the column's place in the PRIMARY KEY clause, 0
        // for columns outside the key. For example, watch_history uses 1 for profileId and 2 for
        // streamUrl, and profile_favorites uses 1, 2 and 3.
        sourcesColumns.put("id", new ColumnSpec(1, 1, "id", "INTEGER", null, true));
        sourcesColumns.put("name", new ColumnSpec(0, 1, "name", "TEXT", null, true));
        sourcesColumns.put("type", new ColumnSpec(0, 1, "type", "TEXT", null, true));
        sourcesColumns.put("serverUrl", new ColumnSpec(0, 1, "serverUrl", "TEXT", null, true));
        sourcesColumns.put("username", new ColumnSpec(0, 1, "username", "TEXT", null, true));
        sourcesColumns.put("password", new ColumnSpec(0, 1, "password", "TEXT", null, true));
        sourcesColumns.put("m3uUrl", new ColumnSpec(0, 1, "m3uUrl", "TEXT", null, true));
        sourcesColumns.put("magPortalUrl", new ColumnSpec(0, 1, "magPortalUrl", "TEXT", null, true));
        sourcesColumns.put("magMac", new ColumnSpec(0, 1, "magMac", "TEXT", null, true));
        sourcesColumns.put("magDeviceId", new ColumnSpec(0, 1, "magDeviceId", "TEXT", null, true));
        sourcesColumns.put("magDeviceId2", new ColumnSpec(0, 1, "magDeviceId2", "TEXT", null, true));
        sourcesColumns.put("magSerial", new ColumnSpec(0, 1, "magSerial", "TEXT", null, true));
        sourcesColumns.put("userAgent", new ColumnSpec(0, 1, "userAgent", "TEXT", null, true));
        sourcesColumns.put("referer", new ColumnSpec(0, 1, "referer", "TEXT", null, true));
        sourcesColumns.put("epgUrl", new ColumnSpec(0, 1, "epgUrl", "TEXT", null, true));
        sourcesColumns.put("isEnabled", new ColumnSpec(0, 1, "isEnabled", "INTEGER", null, true));
        sourcesColumns.put("lastSynced", new ColumnSpec(0, 1, "lastSynced", "INTEGER", null, true));
        // Empty sets mean the table must have no foreign keys and no indexes on disk; an extra
        // index created by hand would fail this check.
        LinkedHashSet sourcesForeignKeys = new LinkedHashSet();
        LinkedHashSet sourcesIndices = new LinkedHashSet();
        TableSchema sourcesExpected = new TableSchema("iptv_sources", sourcesColumns, sourcesForeignKeys, sourcesIndices);
        TableSchema sourcesFound = CoroutineUtils.readTableInfo(connection, "iptv_sources");
        // The message names the table and its entity class and prints both layouts, so a failure
        // shows exactly which column or index differs.
        if (!sourcesExpected.equals(sourcesFound)) {
            return new Session2("iptv_sources(tv.dorrorio.app.data.db.entity.IptvSourceEntity).\n Expected:\n" + sourcesExpected + "\n Found:\n" + sourcesFound, 1, false);
        }
        Map channelsColumns = new LinkedHashMap();
        channelsColumns.put("id", new ColumnSpec(1, 1, "id", "INTEGER", null, true));
        channelsColumns.put("sourceId", new ColumnSpec(0, 1, "sourceId", "INTEGER", null, true));
        channelsColumns.put("streamId", new ColumnSpec(0, 1, "streamId", "TEXT", null, true));
        channelsColumns.put("name", new ColumnSpec(0, 1, "name", "TEXT", null, true));
        channelsColumns.put("streamUrl", new ColumnSpec(0, 1, "streamUrl", "TEXT", null, true));
        channelsColumns.put("logoUrl", new ColumnSpec(0, 1, "logoUrl", "TEXT", null, true));
        channelsColumns.put("groupTitle", new ColumnSpec(0, 1, "groupTitle", "TEXT", null, true));
        channelsColumns.put("tvgId", new ColumnSpec(0, 1, "tvgId", "TEXT", null, true));
        channelsColumns.put("tvgName", new ColumnSpec(0, 1, "tvgName", "TEXT", null, true));
        channelsColumns.put("number", new ColumnSpec(0, 1, "number", "INTEGER", null, true));
        channelsColumns.put("isFavorite", new ColumnSpec(0, 1, "isFavorite", "INTEGER", null, true));
        channelsColumns.put("catchupSource", new ColumnSpec(0, 1, "catchupSource", "TEXT", null, true));
        channelsColumns.put("catchupDays", new ColumnSpec(0, 1, "catchupDays", "INTEGER", null, true));
        channelsColumns.put("epgChannelId", new ColumnSpec(0, 1, "epgChannelId", "TEXT", null, true));
        channelsColumns.put("isAdult", new ColumnSpec(0, 1, "isAdult", "INTEGER", null, true));
        channelsColumns.put("addedDate", new ColumnSpec(0, 1, "addedDate", "INTEGER", null, true));
        LinkedHashSet channelsForeignKeys = new LinkedHashSet();
        // The arguments run in this order: parent table, delete action, update action, child
        // columns, parent columns. This matches "ON UPDATE NO ACTION ON DELETE CASCADE" in the
        // DDL.
        channelsForeignKeys.add(new ForeignKeySpec("iptv_sources", "CASCADE", "NO ACTION", ProfilePrefsDeleter.listOf("sourceId"), ProfilePrefsDeleter.listOf("id")));
        LinkedHashSet channelsIndices = new LinkedHashSet();
        // Index names must match the names in the CREATE INDEX statements exactly, along with
        // column order, sort order and uniqueness.
        channelsIndices.add(new IndexSpec("index_iptv_channels_sourceId", false, ProfilePrefsDeleter.listOf("sourceId"), ProfilePrefsDeleter.listOf("ASC")));
        channelsIndices.add(new IndexSpec("index_iptv_channels_groupTitle", false, ProfilePrefsDeleter.listOf("groupTitle"), ProfilePrefsDeleter.listOf("ASC")));
        channelsIndices.add(new IndexSpec("index_iptv_channels_tvgId", false, ProfilePrefsDeleter.listOf("tvgId"), ProfilePrefsDeleter.listOf("ASC")));
        TableSchema channelsExpected = new TableSchema("iptv_channels", channelsColumns, channelsForeignKeys, channelsIndices);
        TableSchema channelsFound = CoroutineUtils.readTableInfo(connection, "iptv_channels");
        if (!channelsExpected.equals(channelsFound)) {
            return new Session2("iptv_channels(tv.dorrorio.app.data.db.entity.IptvChannelEntity).\n Expected:\n" + channelsExpected + "\n Found:\n" + channelsFound, 1, false);
        }
        Map epgColumns = new LinkedHashMap();
        epgColumns.put("id", new ColumnSpec(1, 1, "id", "INTEGER", null, true));
        epgColumns.put("channelId", new ColumnSpec(0, 1, "channelId", "TEXT", null, true));
        epgColumns.put("title", new ColumnSpec(0, 1, "title", "TEXT", null, true));
        epgColumns.put("description", new ColumnSpec(0, 1, "description", "TEXT", null, true));
        epgColumns.put("startTime", new ColumnSpec(0, 1, "startTime", "INTEGER", null, true));
        epgColumns.put("endTime", new ColumnSpec(0, 1, "endTime", "INTEGER", null, true));
        epgColumns.put("category", new ColumnSpec(0, 1, "category", "TEXT", null, true));
        epgColumns.put("iconUrl", new ColumnSpec(0, 1, "iconUrl", "TEXT", null, true));
        epgColumns.put("rating", new ColumnSpec(0, 1, "rating", "TEXT", null, true));
        epgColumns.put("episodeNum", new ColumnSpec(0, 1, "episodeNum", "TEXT", null, true));
        epgColumns.put("catchupId", new ColumnSpec(0, 1, "catchupId", "TEXT", null, true));
        LinkedHashSet epgForeignKeys = new LinkedHashSet();
        LinkedHashSet epgIndices = new LinkedHashSet();
        epgIndices.add(new IndexSpec("index_iptv_epg_channelId", false, ProfilePrefsDeleter.listOf("channelId"), ProfilePrefsDeleter.listOf("ASC")));
        epgIndices.add(new IndexSpec("index_iptv_epg_startTime", false, ProfilePrefsDeleter.listOf("startTime"), ProfilePrefsDeleter.listOf("ASC")));
        epgIndices.add(new IndexSpec("index_iptv_epg_endTime", false, ProfilePrefsDeleter.listOf("endTime"), ProfilePrefsDeleter.listOf("ASC")));
        // Multi-column indexes list their columns in key order, with one "ASC" per column. The two
        // lists must have the same length.
        epgIndices.add(new IndexSpec("index_iptv_epg_channelId_startTime", true, ListUtils.asList(new String[]{"channelId", "startTime"}), ListUtils.asList(new String[]{"ASC", "ASC"})));
        TableSchema epgExpected = new TableSchema("iptv_epg", epgColumns, epgForeignKeys, epgIndices);
        TableSchema epgFound = CoroutineUtils.readTableInfo(connection, "iptv_epg");
        if (!epgExpected.equals(epgFound)) {
            return new Session2("iptv_epg(tv.dorrorio.app.data.db.entity.IptvEpgEntity).\n Expected:\n" + epgExpected + "\n Found:\n" + epgFound, 1, false);
        }
        Map vodColumns = new LinkedHashMap();
        vodColumns.put("id", new ColumnSpec(1, 1, "id", "INTEGER", null, true));
        vodColumns.put("sourceId", new ColumnSpec(0, 1, "sourceId", "INTEGER", null, true));
        vodColumns.put("streamId", new ColumnSpec(0, 1, "streamId", "TEXT", null, true));
        vodColumns.put("name", new ColumnSpec(0, 1, "name", "TEXT", null, true));
        vodColumns.put("streamUrl", new ColumnSpec(0, 1, "streamUrl", "TEXT", null, true));
        vodColumns.put("coverUrl", new ColumnSpec(0, 1, "coverUrl", "TEXT", null, true));
        vodColumns.put("groupTitle", new ColumnSpec(0, 1, "groupTitle", "TEXT", null, true));
        vodColumns.put("type", new ColumnSpec(0, 1, "type", "TEXT", null, true));
        vodColumns.put("plot", new ColumnSpec(0, 1, "plot", "TEXT", null, true));
        vodColumns.put("year", new ColumnSpec(0, 1, "year", "TEXT", null, true));
        vodColumns.put("genre", new ColumnSpec(0, 1, "genre", "TEXT", null, true));
        vodColumns.put("director", new ColumnSpec(0, 1, "director", "TEXT", null, true));
        vodColumns.put("actors", new ColumnSpec(0, 1, "actors", "TEXT", null, true));
        vodColumns.put("rating", new ColumnSpec(0, 1, "rating", "TEXT", null, true));
        vodColumns.put("durationSecs", new ColumnSpec(0, 1, "durationSecs", "INTEGER", null, true));
        vodColumns.put("seriesId", new ColumnSpec(0, 1, "seriesId", "TEXT", null, true));
        vodColumns.put("season", new ColumnSpec(0, 1, "season", "INTEGER", null, true));
        vodColumns.put("episode", new ColumnSpec(0, 1, "episode", "INTEGER", null, true));
        vodColumns.put("episodeTitle", new ColumnSpec(0, 1, "episodeTitle", "TEXT", null, true));
        vodColumns.put("containerExtension", new ColumnSpec(0, 1, "containerExtension", "TEXT", null, true));
        vodColumns.put("addedAt", new ColumnSpec(0, 1, "addedAt", "INTEGER", null, true));
        LinkedHashSet vodForeignKeys = new LinkedHashSet();
        vodForeignKeys.add(new ForeignKeySpec("iptv_sources", "CASCADE", "NO ACTION", ProfilePrefsDeleter.listOf("sourceId"), ProfilePrefsDeleter.listOf("id")));
        LinkedHashSet vodIndices = new LinkedHashSet();
        vodIndices.add(new IndexSpec("index_iptv_vod_sourceId", false, ProfilePrefsDeleter.listOf("sourceId"), ProfilePrefsDeleter.listOf("ASC")));
        vodIndices.add(new IndexSpec("index_iptv_vod_groupTitle", false, ProfilePrefsDeleter.listOf("groupTitle"), ProfilePrefsDeleter.listOf("ASC")));
        vodIndices.add(new IndexSpec("index_iptv_vod_type", false, ProfilePrefsDeleter.listOf("type"), ProfilePrefsDeleter.listOf("ASC")));
        vodIndices.add(new IndexSpec("index_iptv_vod_seriesId", false, ProfilePrefsDeleter.listOf("seriesId"), ProfilePrefsDeleter.listOf("ASC")));
        // Marked unique here to match the CREATE UNIQUE INDEX statement; if the flag and the DDL
        // disagree, every open fails validation.
        vodIndices.add(new IndexSpec("index_iptv_vod_sourceId_streamId_groupTitle", true, ListUtils.asList(new String[]{"sourceId", "streamId", "groupTitle"}), ListUtils.asList(new String[]{"ASC", "ASC", "ASC"})));
        vodIndices.add(new IndexSpec("index_iptv_vod_sourceId_groupTitle", false, ListUtils.asList(new String[]{"sourceId", "groupTitle"}), ListUtils.asList(new String[]{"ASC", "ASC"})));
        vodIndices.add(new IndexSpec("index_iptv_vod_sourceId_groupTitle_type", false, ListUtils.asList(new String[]{"sourceId", "groupTitle", "type"}), ListUtils.asList(new String[]{"ASC", "ASC", "ASC"})));
        vodIndices.add(new IndexSpec("index_iptv_vod_sourceId_addedAt", false, ListUtils.asList(new String[]{"sourceId", "addedAt"}), ListUtils.asList(new String[]{"ASC", "ASC"})));
        vodIndices.add(new IndexSpec("index_iptv_vod_sourceId_groupTitle_addedAt", false, ListUtils.asList(new String[]{"sourceId", "groupTitle", "addedAt"}), ListUtils.asList(new String[]{"ASC", "ASC", "ASC"})));
        TableSchema vodExpected = new TableSchema("iptv_vod", vodColumns, vodForeignKeys, vodIndices);
        TableSchema vodFound = CoroutineUtils.readTableInfo(connection, "iptv_vod");
        if (!vodExpected.equals(vodFound)) {
            return new Session2("iptv_vod(tv.dorrorio.app.data.db.entity.IptvVodEntity).\n Expected:\n" + vodExpected + "\n Found:\n" + vodFound, 1, false);
        }
        Map historyColumns = new LinkedHashMap();
        // Composite key: profileId is position 1 and streamUrl is position 2, as in PRIMARY
        // KEY(`profileId`, `streamUrl`).
        historyColumns.put("profileId", new ColumnSpec(1, 1, "profileId", "INTEGER", null, true));
        historyColumns.put("streamUrl", new ColumnSpec(2, 1, "streamUrl", "TEXT", null, true));
        historyColumns.put("name", new ColumnSpec(0, 1, "name", "TEXT", null, true));
        historyColumns.put("coverUrl", new ColumnSpec(0, 1, "coverUrl", "TEXT", null, true));
        historyColumns.put("contentType", new ColumnSpec(0, 1, "contentType", "TEXT", null, true));
        historyColumns.put("positionMs", new ColumnSpec(0, 1, "positionMs", "INTEGER", null, true));
        historyColumns.put("durationMs", new ColumnSpec(0, 1, "durationMs", "INTEGER", null, true));
        historyColumns.put("watchedAt", new ColumnSpec(0, 1, "watchedAt", "INTEGER", null, true));
        historyColumns.put("magPortalUrl", new ColumnSpec(0, 1, "magPortalUrl", "TEXT", null, true));
        historyColumns.put("magMac", new ColumnSpec(0, 1, "magMac", "TEXT", null, true));
        historyColumns.put("vodType", new ColumnSpec(0, 1, "vodType", "TEXT", null, true));
        historyColumns.put("episodeId", new ColumnSpec(0, 1, "episodeId", "TEXT", null, true));
        // watch_history has no foreign key to profiles, so deleting a profile does not remove its
        // history rows by itself.
        LinkedHashSet historyForeignKeys = new LinkedHashSet();
        LinkedHashSet historyIndices = new LinkedHashSet();
        historyIndices.add(new IndexSpec("index_watch_history_watchedAt", false, ProfilePrefsDeleter.listOf("watchedAt"), ProfilePrefsDeleter.listOf("ASC")));
        historyIndices.add(new IndexSpec("index_watch_history_contentType", false, ProfilePrefsDeleter.listOf("contentType"), ProfilePrefsDeleter.listOf("ASC")));
        TableSchema historyExpected = new TableSchema("watch_history", historyColumns, historyForeignKeys, historyIndices);
        TableSchema historyFound = CoroutineUtils.readTableInfo(connection, "watch_history");
        if (!historyExpected.equals(historyFound)) {
            return new Session2("watch_history(tv.dorrorio.app.data.db.entity.WatchHistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound, 1, false);
        }
        Map profilesColumns = new LinkedHashMap();
        profilesColumns.put("id", new ColumnSpec(1, 1, "id", "INTEGER", null, true));
        profilesColumns.put("name", new ColumnSpec(0, 1, "name", "TEXT", null, true));
        profilesColumns.put("colorIdx", new ColumnSpec(0, 1, "colorIdx", "INTEGER", null, true));
        profilesColumns.put("startupTab", new ColumnSpec(0, 1, "startupTab", "TEXT", null, true));
        profilesColumns.put("createdAt", new ColumnSpec(0, 1, "createdAt", "INTEGER", null, true));
        LinkedHashSet profilesForeignKeys = new LinkedHashSet();
        LinkedHashSet profilesIndices = new LinkedHashSet();
        TableSchema profilesExpected = new TableSchema("profiles", profilesColumns, profilesForeignKeys, profilesIndices);
        TableSchema profilesFound = CoroutineUtils.readTableInfo(connection, "profiles");
        if (!profilesExpected.equals(profilesFound)) {
            return new Session2("profiles(tv.dorrorio.app.data.db.entity.ProfileEntity).\n Expected:\n" + profilesExpected + "\n Found:\n" + profilesFound, 1, false);
        }
        Map favoritesColumns = new LinkedHashMap();
        favoritesColumns.put("profileId", new ColumnSpec(1, 1, "profileId", "INTEGER", null, true));
        favoritesColumns.put("sourceId", new ColumnSpec(2, 1, "sourceId", "INTEGER", null, true));
        favoritesColumns.put("streamId", new ColumnSpec(3, 1, "streamId", "TEXT", null, true));
        LinkedHashSet favoritesForeignKeys = new LinkedHashSet();
        LinkedHashSet favoritesIndices = new LinkedHashSet();
        TableSchema favoritesExpected = new TableSchema("profile_favorites", favoritesColumns, favoritesForeignKeys, favoritesIndices);
        TableSchema favoritesFound = CoroutineUtils.readTableInfo(connection, "profile_favorites");
        if (!favoritesExpected.equals(favoritesFound)) {
            return new Session2("profile_favorites(tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity).\n Expected:\n" + favoritesExpected + "\n Found:\n" + favoritesFound, 1, false);
        }
        Map watchLaterColumns = new LinkedHashMap();
        watchLaterColumns.put("profileId", new ColumnSpec(1, 1, "profileId", "INTEGER", null, true));
        watchLaterColumns.put("sourceId", new ColumnSpec(2, 1, "sourceId", "INTEGER", null, true));
        watchLaterColumns.put("streamId", new ColumnSpec(3, 1, "streamId", "TEXT", null, true));
        watchLaterColumns.put("type", new ColumnSpec(0, 1, "type", "TEXT", null, true));
        watchLaterColumns.put("addedAt", new ColumnSpec(0, 1, "addedAt", "INTEGER", null, true));
        LinkedHashSet watchLaterForeignKeys = new LinkedHashSet();
        LinkedHashSet watchLaterIndices = new LinkedHashSet();
        TableSchema watchLaterExpected = new TableSchema("watch_later", watchLaterColumns, watchLaterForeignKeys, watchLaterIndices);
        TableSchema watchLaterFound = CoroutineUtils.readTableInfo(connection, "watch_later");
        // The last table's check is written the other way round: a match here means all eight
        // tables have passed.
        if (watchLaterExpected.equals(watchLaterFound)) {
            return new Session2(null, 1, true);
        }
        return new Session2("watch_later(tv.dorrorio.app.data.db.entity.WatchLaterEntity).\n Expected:\n" + watchLaterExpected + "\n Found:\n" + watchLaterFound, 1, false);
    }
}
