/*
 * Builds a database file at schema version 6 by hand, then lets IptvDatabaseFactory open it so
 * Room migrates it to the current schema before any DAO is used. The raw SQL has to match the old
 * schema exactly, because the migration steps alter these tables and copy rows out of them. A few
 * rows are seeded before the upgrade. After it, the test checks that the source, a favourite, a
 * watch position and a channel count survived, and that the new profile data exists.
 */
package tv.dorrorio.app.data.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A version-6 database file is carried to version 14 by DbMigration's steps 0 to 7. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IptvDatabaseMigrationTest {
    @Test
    fun version6FileOpensAtVersion14WithItsRows() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The factory's own file name is used, so IptvDatabaseFactory.create opens this same file
        // instead of a fresh one.
        val file = context.getDatabasePath(IptvDatabaseFactory.DATABASE_NAME)
        // SQLite does not create missing directories, so the databases folder is made first.
        file.parentFile?.mkdirs()
        // The use block closes the raw connection before Room opens the file, so the two
        // connections never hold it at the same time.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `iptv_sources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `m3uUrl` TEXT NOT NULL, `magPortalUrl` TEXT NOT NULL, `magMac` TEXT NOT NULL, `epgUrl` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `lastSynced` INTEGER NOT NULL)")
            // The ON DELETE CASCADE foreign key on sourceId is what lets a deleted source take its
            // channels with it.
            old.execSQL("CREATE TABLE `iptv_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `tvgId` TEXT NOT NULL, `tvgName` TEXT NOT NULL, `number` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `catchupSource` TEXT NOT NULL, `catchupDays` INTEGER NOT NULL, `epgChannelId` TEXT NOT NULL, `isAdult` INTEGER NOT NULL, `addedDate` INTEGER NOT NULL, FOREIGN KEY(`sourceId`) REFERENCES `iptv_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            old.execSQL("CREATE INDEX `index_iptv_channels_sourceId` ON `iptv_channels` (`sourceId`)")
            old.execSQL("CREATE INDEX `index_iptv_channels_groupTitle` ON `iptv_channels` (`groupTitle`)")
            old.execSQL("CREATE INDEX `index_iptv_channels_tvgId` ON `iptv_channels` (`tvgId`)")
            old.execSQL("CREATE TABLE `iptv_epg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `category` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `rating` TEXT NOT NULL, `episodeNum` TEXT NOT NULL, `catchupId` TEXT NOT NULL)")
            old.execSQL("CREATE INDEX `index_iptv_epg_channelId` ON `iptv_epg` (`channelId`)")
            old.execSQL("CREATE INDEX `index_iptv_epg_startTime` ON `iptv_epg` (`startTime`)")
            old.execSQL("CREATE INDEX `index_iptv_epg_endTime` ON `iptv_epg` (`endTime`)")
            old.execSQL("CREATE TABLE `iptv_vod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceId` INTEGER NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `type` TEXT NOT NULL, `plot` TEXT NOT NULL, `year` TEXT NOT NULL, `genre` TEXT NOT NULL, `director` TEXT NOT NULL, `actors` TEXT NOT NULL, `rating` TEXT NOT NULL, `durationSecs` INTEGER NOT NULL, `seriesId` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episodeTitle` TEXT NOT NULL, `containerExtension` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, FOREIGN KEY(`sourceId`) REFERENCES `iptv_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            old.execSQL("CREATE INDEX `index_iptv_vod_sourceId` ON `iptv_vod` (`sourceId`)")
            old.execSQL("CREATE INDEX `index_iptv_vod_groupTitle` ON `iptv_vod` (`groupTitle`)")
            old.execSQL("CREATE INDEX `index_iptv_vod_type` ON `iptv_vod` (`type`)")
            old.execSQL("CREATE INDEX `index_iptv_vod_seriesId` ON `iptv_vod` (`seriesId`)")
            // This unique pair means one source can hold a given streamId only once in iptv_vod.
            old.execSQL("CREATE UNIQUE INDEX `index_iptv_vod_sourceId_streamId` ON `iptv_vod` (`sourceId`, `streamId`)")
            old.execSQL("CREATE TABLE `watch_history` (`streamUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `contentType` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `watchedAt` INTEGER NOT NULL, `magPortalUrl` TEXT NOT NULL, `magMac` TEXT NOT NULL, `vodType` TEXT NOT NULL, `episodeId` TEXT NOT NULL, PRIMARY KEY(`streamUrl`))")
            // AUTOINCREMENT on an empty table gives this row id 1, which the channel's sourceId
            // and the getById(1) below rely on.
            old.execSQL("INSERT INTO iptv_sources (name, type, serverUrl, username, password, m3uUrl, magPortalUrl, magMac, epgUrl, isEnabled, lastSynced) VALUES ('Old', 'M3U', '', '', '', 'http://127.0.0.1/a.m3u', '', '', '', 1, 0)")
            // isFavorite = 1 is the only favourite data in the old file, so the single favourite
            // expected for profile 1 after the upgrade has to come from this flag.
            old.execSQL("INSERT INTO iptv_channels (sourceId, streamId, name, streamUrl, logoUrl, groupTitle, tvgId, tvgName, number, isFavorite, catchupSource, catchupDays, epgChannelId, isAdult, addedDate) VALUES (1, '7', 'Seven', 'http://127.0.0.1/7.ts', '', 'News', 'seven', '', 7, 1, '', 0, 'seven', 0, 0)")
            // With no column list, the values must follow the column order of the CREATE TABLE
            // above; positionMs is 5 and durationMs is 10.
            old.execSQL("INSERT INTO watch_history VALUES ('http://127.0.0.1/7.ts', 'Seven', '', 'LIVE', 5, 10, 99, '', '', 'vod', '')")
            // Setting the version writes SQLite's user_version. Room reads that value to pick its
            // migration path; without it a new file would report 0 and not be treated as version
            // 6.
            old.version = 6
        }

        // Opening the database runs the migrations, so every assertion below reads the upgraded
        // file.
        val db = IptvDatabaseFactory.create(context)
        try {
            val source = db.sourceDao().getById(1)!!
            assertEquals("Old", source.name)
            // magSerial has no column at version 6, so it reads back as the empty string the
            // upgrade fills in.
            assertEquals("", source.magSerial)
            // The upgrade has to create a profile with id 1 named "Profile" for this and the next
            // two lookups to succeed.
            assertEquals("Profile", db.profileDao().getById(1)?.name)
            assertEquals(1, db.profileDao().getFavorites(1).size)
            // Watch history is now looked up by profile id as well as URL, and the old row is
            // found under profile 1 with its position of 5 intact.
            assertEquals(5L, db.watchHistoryDao().get(1, "http://127.0.0.1/7.ts")?.positionMs)
            // queryById takes a source id and yields the number of that source's channels, so 1
            // means the seeded channel survived.
            assertEquals(1, db.channelDao().queryById(1))
        } finally {
            // Closing in finally releases the file even when an assertion fails.
            db.close()
        }
    }
}
