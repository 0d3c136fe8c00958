/*
 * Builds and checks the SQLite layout of the IPTV store on a connection it is given. onCreate
 * creates eight tables with their indices and records an identity hash in room_master_table.
 * onStart drops those eight tables, onPause turns on foreign keys and hands the connection to the
 * database's invalidation tracker, and onDestroy drops FTS sync triggers. create reads every table
 * back and compares it with a hand-written spec. The DDL strings and the TableInfo specs describe
 * the same schema twice, so a column, index or key change must be made in both places or
 * validation fails for that table.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;

/**
 * Each overridden handler takes a SQLiteConnection and only runs statements on it; none of them
 * opens, closes or keeps the connection.
 */
public final class IptvDatabaseSchema extends PhaseHandler {
    /**
     * Database object set once in the constructor; within this class it is read only by onPause.
     */
    public final IptvDatabase_Impl database;

    public IptvDatabaseSchema(IptvDatabase_Impl database) {
        // The first string is the same hash that onCreate writes into room_master_table, so the
        // two literals must change together; the number and the second string go to the base class
        // as they stand.
        super("6d760a6bf666e052bc8b38a01ddab8c9", 14, "8acb1557659d53373005eec2d493dc4b");
        this.database = database;
    }

    /**
     * Creates the eight tables and their indices, then writes the hash row. Every statement uses
     * IF NOT EXISTS, so a table that already exists is left untouched even if its columns differ,
     * and only create would then report the mismatch. No transaction is opened here, so an error
     * partway through leaves the statements before it applied.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
        // Throws at once when connection is null, before any SQL runs; the other handlers start
        // with the same check.
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Every column is NOT NULL with no DEFAULT, so each insert must give all sixteen non-id
        // columns a value. AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a
        // new source never takes an old id still stored in tables that have no foreign key to this
        // one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_sources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `m3uUrl` TEXT NOT NULL, `magPortalUrl` TEXT NOT NULL, `magMac` TEXT NOT NULL, `magDeviceId` TEXT NOT NULL, `magDeviceId2` TEXT NOT NULL, `magSerial` TEXT NOT NULL, `userAgent` TEXT NOT NULL, `referer` TEXT NOT NULL, `epgUrl` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `lastSynced` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `tvgId` TEXT NOT NULL, `tvgName` TEXT NOT NULL, `number` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `catchupSource` TEXT NOT NULL, `catchupDays` INTEGER NOT NULL, `epgChannelId` TEXT NOT NULL, `isAdult` INTEGER NOT NULL, `addedDate` INTEGER NOT NULL, FOREIGN KEY(`sourceId`) REFERENCES `iptv_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SQLite does not index a foreign-key column by itself; without this index the cascade
        // delete and per-source lookups would scan the whole table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_channels_sourceId` ON `iptv_channels` (`sourceId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_channels_groupTitle` ON `iptv_channels` (`groupTitle`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_channels_tvgId` ON `iptv_channels` (`tvgId`)");
        // channelId is TEXT with no foreign key, so guide rows are not reached by the cascade from
        // iptv_sources and stay until deleted explicitly.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_epg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `category` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `rating` TEXT NOT NULL, `episodeNum` TEXT NOT NULL, `catchupId` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_epg_channelId` ON `iptv_epg` (`channelId`)");
        // Separate indices on startTime and endTime let a range filter on either bound use an
        // index.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_epg_startTime` ON `iptv_epg` (`startTime`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_epg_endTime` ON `iptv_epg` (`endTime`)");
        // At most one row per channelId and startTime. For example, a second row for channel x at
        // startTime 1000 fails with a constraint error unless the insert has its own conflict
        // clause such as OR REPLACE or OR IGNORE.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_iptv_epg_channelId_startTime` ON `iptv_epg` (`channelId`, `startTime`)");
        // Same cascade on sourceId as iptv_channels. seriesId, season and episode are NOT NULL, so
        // every insert must give them values.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `iptv_vod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `type` TEXT NOT NULL, `plot` TEXT NOT NULL, `year` TEXT NOT NULL, `genre` TEXT NOT NULL, `director` TEXT NOT NULL, `actors` TEXT NOT NULL, `rating` TEXT NOT NULL, `durationSecs` INTEGER NOT NULL, `seriesId` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episodeTitle` TEXT NOT NULL, `containerExtension` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, FOREIGN KEY(`sourceId`) REFERENCES `iptv_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId` ON `iptv_vod` (`sourceId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_groupTitle` ON `iptv_vod` (`groupTitle`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_type` ON `iptv_vod` (`type`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_seriesId` ON `iptv_vod` (`seriesId`)");
        // The same streamId can appear more than once for a source as long as groupTitle differs.
        // (1, 77, Action) and (1, 77, Drama) both fit, while a second (1, 77, Action) is rejected.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_streamId_groupTitle` ON `iptv_vod` (`sourceId`, `streamId`, `groupTitle`)");
        // SQLite can use a composite index for queries that constrain its leading columns, so this
        // index serves filters on sourceId alone or on sourceId with groupTitle.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_groupTitle` ON `iptv_vod` (`sourceId`, `groupTitle`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_groupTitle_type` ON `iptv_vod` (`sourceId`, `groupTitle`, `type`)");
        // Sorted by sourceId and then addedAt, so SQLite can read one source's rows in addedAt
        // order straight from the index without a separate sort.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_addedAt` ON `iptv_vod` (`sourceId`, `addedAt`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_iptv_vod_sourceId_groupTitle_addedAt` ON `iptv_vod` (`sourceId`, `groupTitle`, `addedAt`)");
        // No id column. The composite key allows one row per profile and stream URL, while two
        // profiles can each hold a row for the same URL. There is no foreign key to profiles, so
        // deleting a profile leaves its rows in place.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `watch_history` (`profileId` INTEGER NOT NULL, `streamUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `contentType` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `watchedAt` INTEGER NOT NULL, `magPortalUrl` TEXT NOT NULL, `magMac` TEXT NOT NULL, `vodType` TEXT NOT NULL, `episodeId` TEXT NOT NULL, PRIMARY KEY(`profileId`, `streamUrl`))");
        // Lets SQLite return history rows in watchedAt order, or filter them by a watchedAt range,
        // without scanning the table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_watch_history_watchedAt` ON `watch_history` (`watchedAt`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_watch_history_contentType` ON `watch_history` (`contentType`)");
        // colorIdx has no CHECK constraint, so SQL accepts any integer; any range it must keep is
        // up to the code that writes it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `colorIdx` INTEGER NOT NULL, `startupTab` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
        // Every column is part of the primary key, so a row only records membership, and adding
        // the same profileId, sourceId and streamId twice violates the key. Neither id is a
        // foreign key, so these rows stay after their source or profile is deleted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `profile_favorites` (`profileId` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, PRIMARY KEY(`profileId`, `sourceId`, `streamId`))");
        // Uses the same three-part key as profile_favorites, so a stream can be saved once per
        // profile and source; type and addedAt sit outside the key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `watch_later` (`profileId` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `type` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `sourceId`, `streamId`))");
        // Room's bookkeeping table. It is created here with the data tables and is not among the
        // tables dropped by onStart.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running onCreate again
        // overwrites the stored hash instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d760a6bf666e052bc8b38a01ddab8c9')");
    }

    /**
     * Drops the eight data tables, and SQLite removes each table's indices with it.
     * room_master_table survives, and nothing is recreated here, so the tables exist again only
     * once onCreate runs. IF EXISTS turns each drop into a no-op for a table that is already gone.
     */
    @Override
    public final void onStart(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // The parent table goes first. If foreign keys are on for this connection, SQLite empties
        // a table before dropping it, which cascades deletes into iptv_channels and iptv_vod just
        // before those tables are dropped too.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `iptv_sources`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `iptv_channels`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `iptv_epg`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `iptv_vod`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `watch_history`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `profiles`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `profile_favorites`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `watch_later`");
    }

    /**
     * Runs no SQL beyond the null check.
     */
    @Override
    public final void onResume(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
    }

    @Override
    public final void onPause(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        this.database.initInvalidationTracker(connection);
    }

    /**
     * Like onResume, this runs no SQL beyond the null check.
     */
    @Override
    public final void onStop(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
    }

    /**
     * None of the tables created in onCreate is an FTS table; the trigger cleanup is delegated
     * entirely to Room's DBUtil helper.
     */
    @Override
    public final void onDestroy(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        DBUtil.dropFtsSyncTriggers(connection);
    }

    /**
     * Compares each table on disk with the expected column, foreign-key and index specs, in the
     * same order as onCreate. It returns at the first mismatch, so tables after a failing one are
     * not checked. The result holds a flag that is true only when all eight tables match, and a
     * message otherwise.
     */
    @Override
    public final RoomOpenDelegate.ValidationResult create(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // LinkedHashMap keeps columns in insertion order for the Expected dump in a failure
        // message, while the comparison itself matches columns by name through map equality.
        Map sourcesColumns = new LinkedHashMap();
        // The fourth TableInfo.Column argument follows the column's place in the PRIMARY KEY clause, 0
        // for columns outside the key. For example, watch_history uses 1 for profileId and 2 for
        // streamUrl, and profile_favorites uses 1, 2 and 3.
        sourcesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // The second argument is the declared type from the DDL and the third is the NOT NULL
        // flag. Every column here uses true because every column in onCreate is NOT NULL, and null
        // for the default because none declares DEFAULT.
        sourcesColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        sourcesColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        sourcesColumns.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", true, 0, null, 1));
        sourcesColumns.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        sourcesColumns.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        sourcesColumns.put("m3uUrl", new TableInfo.Column("m3uUrl", "TEXT", true, 0, null, 1));
        sourcesColumns.put("magPortalUrl", new TableInfo.Column("magPortalUrl", "TEXT", true, 0, null, 1));
        sourcesColumns.put("magMac", new TableInfo.Column("magMac", "TEXT", true, 0, null, 1));
        sourcesColumns.put("magDeviceId", new TableInfo.Column("magDeviceId", "TEXT", true, 0, null, 1));
        sourcesColumns.put("magDeviceId2", new TableInfo.Column("magDeviceId2", "TEXT", true, 0, null, 1));
        sourcesColumns.put("magSerial", new TableInfo.Column("magSerial", "TEXT", true, 0, null, 1));
        sourcesColumns.put("userAgent", new TableInfo.Column("userAgent", "TEXT", true, 0, null, 1));
        sourcesColumns.put("referer", new TableInfo.Column("referer", "TEXT", true, 0, null, 1));
        sourcesColumns.put("epgUrl", new TableInfo.Column("epgUrl", "TEXT", true, 0, null, 1));
        sourcesColumns.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, 1));
        sourcesColumns.put("lastSynced", new TableInfo.Column("lastSynced", "INTEGER", true, 0, null, 1));
        // Both sets are empty because iptv_sources declares no foreign key and no index. An index
        // added to this table on disk with CREATE INDEX would make the sets differ and fail
        // validation.
        LinkedHashSet sourcesForeignKeys = new LinkedHashSet();
        LinkedHashSet sourcesIndices = new LinkedHashSet();
        TableInfo sourcesExpected = new TableInfo("iptv_sources", sourcesColumns, sourcesForeignKeys, sourcesIndices);
        // Reads the table as it exists on disk, through the same connection that is being
        // validated.
        TableInfo sourcesFound = TableInfo.read(connection, "iptv_sources");
        // The failure message names the table and its entity class and prints both specs, so the
        // differing column, key or index shows up when the two dumps are compared.
        if (!sourcesExpected.equals(sourcesFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "iptv_sources(tv.dorrorio.app.data.db.entity.IptvSourceEntity).\n Expected:\n" + sourcesExpected + "\n Found:\n" + sourcesFound);
        }
        Map channelsColumns = new LinkedHashMap();
        channelsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        channelsColumns.put("sourceId", new TableInfo.Column("sourceId", "INTEGER", true, 0, null, 1));
        channelsColumns.put("streamId", new TableInfo.Column("streamId", "TEXT", true, 0, null, 1));
        channelsColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        channelsColumns.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", true, 0, null, 1));
        channelsColumns.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", true, 0, null, 1));
        channelsColumns.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", true, 0, null, 1));
        channelsColumns.put("tvgId", new TableInfo.Column("tvgId", "TEXT", true, 0, null, 1));
        channelsColumns.put("tvgName", new TableInfo.Column("tvgName", "TEXT", true, 0, null, 1));
        channelsColumns.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        channelsColumns.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        channelsColumns.put("catchupSource", new TableInfo.Column("catchupSource", "TEXT", true, 0, null, 1));
        channelsColumns.put("catchupDays", new TableInfo.Column("catchupDays", "INTEGER", true, 0, null, 1));
        channelsColumns.put("epgChannelId", new TableInfo.Column("epgChannelId", "TEXT", true, 0, null, 1));
        channelsColumns.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", true, 0, null, 1));
        channelsColumns.put("addedDate", new TableInfo.Column("addedDate", "INTEGER", true, 0, null, 1));
        LinkedHashSet channelsForeignKeys = new LinkedHashSet();
        // Arguments are the referenced table, the delete action, the update action, the local
        // columns and the referenced columns. CASCADE and NO ACTION therefore mirror ON DELETE
        // CASCADE and ON UPDATE NO ACTION in the DDL.
        channelsForeignKeys.add(new TableInfo.ForeignKey("iptv_sources", "CASCADE", "NO ACTION", CollectionsKt.listOf("sourceId"), CollectionsKt.listOf("id")));
        LinkedHashSet channelsIndices = new LinkedHashSet();
        // An index spec holds the name, the unique flag, the columns and their sort orders. The
        // name must match the one in onCreate exactly, because indices are compared by name as
        // well as by columns.
        channelsIndices.add(new TableInfo.Index("index_iptv_channels_sourceId", false, CollectionsKt.listOf("sourceId"), CollectionsKt.listOf("ASC")));
        channelsIndices.add(new TableInfo.Index("index_iptv_channels_groupTitle", false, CollectionsKt.listOf("groupTitle"), CollectionsKt.listOf("ASC")));
        channelsIndices.add(new TableInfo.Index("index_iptv_channels_tvgId", false, CollectionsKt.listOf("tvgId"), CollectionsKt.listOf("ASC")));
        TableInfo channelsExpected = new TableInfo("iptv_channels", channelsColumns, channelsForeignKeys, channelsIndices);
        TableInfo channelsFound = TableInfo.read(connection, "iptv_channels");
        if (!channelsExpected.equals(channelsFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "iptv_channels(tv.dorrorio.app.data.db.entity.IptvChannelEntity).\n Expected:\n" + channelsExpected + "\n Found:\n" + channelsFound);
        }
        Map epgColumns = new LinkedHashMap();
        epgColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        epgColumns.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
        epgColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        epgColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        epgColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        epgColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        epgColumns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        epgColumns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        epgColumns.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, 1));
        epgColumns.put("episodeNum", new TableInfo.Column("episodeNum", "TEXT", true, 0, null, 1));
        epgColumns.put("catchupId", new TableInfo.Column("catchupId", "TEXT", true, 0, null, 1));
        LinkedHashSet epgForeignKeys = new LinkedHashSet();
        LinkedHashSet epgIndices = new LinkedHashSet();
        epgIndices.add(new TableInfo.Index("index_iptv_epg_channelId", false, CollectionsKt.listOf("channelId"), CollectionsKt.listOf("ASC")));
        epgIndices.add(new TableInfo.Index("index_iptv_epg_startTime", false, CollectionsKt.listOf("startTime"), CollectionsKt.listOf("ASC")));
        epgIndices.add(new TableInfo.Index("index_iptv_epg_endTime", false, CollectionsKt.listOf("endTime"), CollectionsKt.listOf("ASC")));
        // Multi-column lists keep the DDL's column order: an index on (channelId, startTime) and
        // one on (startTime, channelId) are different and would not compare equal.
        epgIndices.add(new TableInfo.Index("index_iptv_epg_channelId_startTime", true, ArraysKt.asList(new String[]{"channelId", "startTime"}), ArraysKt.asList(new String[]{"ASC", "ASC"})));
        TableInfo epgExpected = new TableInfo("iptv_epg", epgColumns, epgForeignKeys, epgIndices);
        TableInfo epgFound = TableInfo.read(connection, "iptv_epg");
        if (!epgExpected.equals(epgFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "iptv_epg(tv.dorrorio.app.data.db.entity.IptvEpgEntity).\n Expected:\n" + epgExpected + "\n Found:\n" + epgFound);
        }
        Map vodColumns = new LinkedHashMap();
        vodColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        vodColumns.put("sourceId", new TableInfo.Column("sourceId", "INTEGER", true, 0, null, 1));
        vodColumns.put("streamId", new TableInfo.Column("streamId", "TEXT", true, 0, null, 1));
        vodColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        vodColumns.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", true, 0, null, 1));
        vodColumns.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, 1));
        vodColumns.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", true, 0, null, 1));
        vodColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        vodColumns.put("plot", new TableInfo.Column("plot", "TEXT", true, 0, null, 1));
        vodColumns.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
        vodColumns.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
        vodColumns.put("director", new TableInfo.Column("director", "TEXT", true, 0, null, 1));
        vodColumns.put("actors", new TableInfo.Column("actors", "TEXT", true, 0, null, 1));
        vodColumns.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, 1));
        vodColumns.put("durationSecs", new TableInfo.Column("durationSecs", "INTEGER", true, 0, null, 1));
        vodColumns.put("seriesId", new TableInfo.Column("seriesId", "TEXT", true, 0, null, 1));
        vodColumns.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
        vodColumns.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
        vodColumns.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", true, 0, null, 1));
        vodColumns.put("containerExtension", new TableInfo.Column("containerExtension", "TEXT", true, 0, null, 1));
        vodColumns.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1));
        LinkedHashSet vodForeignKeys = new LinkedHashSet();
        // Same rule as for iptv_channels: if either DDL changes its ON DELETE or ON UPDATE action,
        // this spec has to follow.
        vodForeignKeys.add(new TableInfo.ForeignKey("iptv_sources", "CASCADE", "NO ACTION", CollectionsKt.listOf("sourceId"), CollectionsKt.listOf("id")));
        LinkedHashSet vodIndices = new LinkedHashSet();
        vodIndices.add(new TableInfo.Index("index_iptv_vod_sourceId", false, CollectionsKt.listOf("sourceId"), CollectionsKt.listOf("ASC")));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_groupTitle", false, CollectionsKt.listOf("groupTitle"), CollectionsKt.listOf("ASC")));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_type", false, CollectionsKt.listOf("type"), CollectionsKt.listOf("ASC")));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_seriesId", false, CollectionsKt.listOf("seriesId"), CollectionsKt.listOf("ASC")));
        // true matches CREATE UNIQUE INDEX. Changing the flag on only one side makes iptv_vod fail
        // validation even though the columns are identical.
        vodIndices.add(new TableInfo.Index("index_iptv_vod_sourceId_streamId_groupTitle", true, ArraysKt.asList(new String[]{"sourceId", "streamId", "groupTitle"}), ArraysKt.asList(new String[]{"ASC", "ASC", "ASC"})));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_sourceId_groupTitle", false, ArraysKt.asList(new String[]{"sourceId", "groupTitle"}), ArraysKt.asList(new String[]{"ASC", "ASC"})));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_sourceId_groupTitle_type", false, ArraysKt.asList(new String[]{"sourceId", "groupTitle", "type"}), ArraysKt.asList(new String[]{"ASC", "ASC", "ASC"})));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_sourceId_addedAt", false, ArraysKt.asList(new String[]{"sourceId", "addedAt"}), ArraysKt.asList(new String[]{"ASC", "ASC"})));
        vodIndices.add(new TableInfo.Index("index_iptv_vod_sourceId_groupTitle_addedAt", false, ArraysKt.asList(new String[]{"sourceId", "groupTitle", "addedAt"}), ArraysKt.asList(new String[]{"ASC", "ASC", "ASC"})));
        TableInfo vodExpected = new TableInfo("iptv_vod", vodColumns, vodForeignKeys, vodIndices);
        TableInfo vodFound = TableInfo.read(connection, "iptv_vod");
        if (!vodExpected.equals(vodFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "iptv_vod(tv.dorrorio.app.data.db.entity.IptvVodEntity).\n Expected:\n" + vodExpected + "\n Found:\n" + vodFound);
        }
        Map historyColumns = new LinkedHashMap();
        historyColumns.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1, null, 1));
        historyColumns.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", true, 2, null, 1));
        historyColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        historyColumns.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, 1));
        historyColumns.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 0, null, 1));
        historyColumns.put("positionMs", new TableInfo.Column("positionMs", "INTEGER", true, 0, null, 1));
        historyColumns.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, 1));
        historyColumns.put("watchedAt", new TableInfo.Column("watchedAt", "INTEGER", true, 0, null, 1));
        historyColumns.put("magPortalUrl", new TableInfo.Column("magPortalUrl", "TEXT", true, 0, null, 1));
        historyColumns.put("magMac", new TableInfo.Column("magMac", "TEXT", true, 0, null, 1));
        historyColumns.put("vodType", new TableInfo.Column("vodType", "TEXT", true, 0, null, 1));
        historyColumns.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 0, null, 1));
        LinkedHashSet historyForeignKeys = new LinkedHashSet();
        LinkedHashSet historyIndices = new LinkedHashSet();
        historyIndices.add(new TableInfo.Index("index_watch_history_watchedAt", false, CollectionsKt.listOf("watchedAt"), CollectionsKt.listOf("ASC")));
        historyIndices.add(new TableInfo.Index("index_watch_history_contentType", false, CollectionsKt.listOf("contentType"), CollectionsKt.listOf("ASC")));
        TableInfo historyExpected = new TableInfo("watch_history", historyColumns, historyForeignKeys, historyIndices);
        TableInfo historyFound = TableInfo.read(connection, "watch_history");
        if (!historyExpected.equals(historyFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "watch_history(tv.dorrorio.app.data.db.entity.WatchHistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
        }
        Map profilesColumns = new LinkedHashMap();
        profilesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        profilesColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        profilesColumns.put("colorIdx", new TableInfo.Column("colorIdx", "INTEGER", true, 0, null, 1));
        profilesColumns.put("startupTab", new TableInfo.Column("startupTab", "TEXT", true, 0, null, 1));
        profilesColumns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        LinkedHashSet profilesForeignKeys = new LinkedHashSet();
        LinkedHashSet profilesIndices = new LinkedHashSet();
        TableInfo profilesExpected = new TableInfo("profiles", profilesColumns, profilesForeignKeys, profilesIndices);
        TableInfo profilesFound = TableInfo.read(connection, "profiles");
        if (!profilesExpected.equals(profilesFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "profiles(tv.dorrorio.app.data.db.entity.ProfileEntity).\n Expected:\n" + profilesExpected + "\n Found:\n" + profilesFound);
        }
        Map favoritesColumns = new LinkedHashMap();
        favoritesColumns.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1, null, 1));
        favoritesColumns.put("sourceId", new TableInfo.Column("sourceId", "INTEGER", true, 2, null, 1));
        favoritesColumns.put("streamId", new TableInfo.Column("streamId", "TEXT", true, 3, null, 1));
        LinkedHashSet favoritesForeignKeys = new LinkedHashSet();
        LinkedHashSet favoritesIndices = new LinkedHashSet();
        TableInfo favoritesExpected = new TableInfo("profile_favorites", favoritesColumns, favoritesForeignKeys, favoritesIndices);
        TableInfo favoritesFound = TableInfo.read(connection, "profile_favorites");
        if (!favoritesExpected.equals(favoritesFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "profile_favorites(tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity).\n Expected:\n" + favoritesExpected + "\n Found:\n" + favoritesFound);
        }
        Map watchLaterColumns = new LinkedHashMap();
        // Same three-part key positions as profile_favorites, with the two extra columns at
        // position 0.
        watchLaterColumns.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1, null, 1));
        watchLaterColumns.put("sourceId", new TableInfo.Column("sourceId", "INTEGER", true, 2, null, 1));
        watchLaterColumns.put("streamId", new TableInfo.Column("streamId", "TEXT", true, 3, null, 1));
        watchLaterColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        watchLaterColumns.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1));
        LinkedHashSet watchLaterForeignKeys = new LinkedHashSet();
        LinkedHashSet watchLaterIndices = new LinkedHashSet();
        TableInfo watchLaterExpected = new TableInfo("watch_later", watchLaterColumns, watchLaterForeignKeys, watchLaterIndices);
        TableInfo watchLaterFound = TableInfo.read(connection, "watch_later");
        // On this last table the test is inverted: a match returns the method's only success
        // result, with a null message.
        if (watchLaterExpected.equals(watchLaterFound)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        // Reached only when watch_later differs, since every earlier table has already matched by
        // this point.
        return new RoomOpenDelegate.ValidationResult(false, "watch_later(tv.dorrorio.app.data.db.entity.WatchLaterEntity).\n Expected:\n" + watchLaterExpected + "\n Found:\n" + watchLaterFound);
    }
}
