/*
 * A Room migration whose step field picks one set of SQL statements to run on the database when
 * migrate is called. Steps 0 to 7 reshape the iptv_vod, iptv_epg, iptv_channels and iptv_sources
 * tables, add profile, per-profile favorite and watch-later tables, and rebuild watch_history.
 * Steps 8 to 13 and the default change the workspec, worktag and alarmInfo tables and add related
 * ones. The version pair passed to the constructor goes to Migration, and nothing here checks that
 * it matches step.
 */
package app.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DbMigration extends Migration {
    public final int step;

    public DbMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    // Each step applies the SQL of one schema version change.
    @Override  // androidx.room.migration.Migration
    public void migrate(SupportSQLiteDatabase db) {
        // Any step outside 0 to 13, negatives included, runs the default branch; from step 8
        // onward the null check on db is not made.
        switch(this.step) {
            case 0: {
                Intrinsics.checkNotNullParameter(db, "");
                // The old two-column unique index is dropped before the wider one is created, so a
                // stream may repeat in iptv_vod as long as groupTitle differs.
                db.execSQL("DROP INDEX IF EXISTS index_iptv_vod_sourceId_streamId");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_iptv_vod_sourceId_streamId_groupTitle ON iptv_vod (sourceId, streamId, groupTitle)");
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(db, "");
                // Duplicate (channelId, startTime) rows are deleted first, keeping the highest id,
                // because creating the unique index fails while duplicates exist.
                db.execSQL("DELETE FROM iptv_epg WHERE id NOT IN (SELECT MAX(id) FROM iptv_epg GROUP BY channelId, startTime)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_iptv_epg_channelId_startTime ON iptv_epg (channelId, startTime)");
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(db, "");
                db.execSQL("CREATE TABLE IF NOT EXISTS profiles (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, colorIdx INTEGER NOT NULL, startupTab TEXT NOT NULL, createdAt INTEGER NOT NULL)");
                // Seeds profile 1, which the favorite and history copies below assign to every
                // existing row.
                db.execSQL("INSERT INTO profiles (id, name, colorIdx, startupTab, createdAt) VALUES (1, \'Profile\', 0, \'live_tv\', " + System.currentTimeMillis() + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS profile_favorites (profileId INTEGER NOT NULL, sourceId INTEGER NOT NULL, streamId TEXT NOT NULL, PRIMARY KEY(profileId, sourceId, streamId))");
                db.execSQL("INSERT OR IGNORE INTO profile_favorites (profileId, sourceId, streamId) SELECT 1, sourceId, streamId FROM iptv_channels WHERE isFavorite = 1");
                // SQLite cannot change a primary key in place, so history is rebuilt as a new
                // table keyed by (profileId, streamUrl), filled, then swapped in by drop and
                // rename.
                db.execSQL("CREATE TABLE watch_history_new (profileId INTEGER NOT NULL, streamUrl TEXT NOT NULL, name TEXT NOT NULL, coverUrl TEXT NOT NULL, contentType TEXT NOT NULL, positionMs INTEGER NOT NULL, durationMs INTEGER NOT NULL, watchedAt INTEGER NOT NULL, magPortalUrl TEXT NOT NULL, magMac TEXT NOT NULL, vodType TEXT NOT NULL, episodeId TEXT NOT NULL, PRIMARY KEY(profileId, streamUrl))");
                // The INSERT has no column list, so the SELECT must name columns in the order the
                // new table declares them.
                db.execSQL("INSERT INTO watch_history_new SELECT 1, streamUrl, name, coverUrl, contentType, positionMs, durationMs, watchedAt, magPortalUrl, magMac, vodType, episodeId FROM watch_history");
                db.execSQL("DROP TABLE watch_history");
                db.execSQL("ALTER TABLE watch_history_new RENAME TO watch_history");
                // Any indexes of the old table went with DROP TABLE, so the history indexes are
                // created on the renamed table.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_watch_history_watchedAt ON watch_history (watchedAt)");
                db.execSQL("CREATE INDEX IF NOT EXISTS index_watch_history_contentType ON watch_history (contentType)");
                db.execSQL("CREATE INDEX IF NOT EXISTS index_iptv_vod_sourceId_groupTitle_type ON iptv_vod (sourceId, groupTitle, type)");
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(db, "");
                db.execSQL("CREATE TABLE IF NOT EXISTS watch_later (profileId INTEGER NOT NULL, sourceId INTEGER NOT NULL, streamId TEXT NOT NULL, type TEXT NOT NULL, addedAt INTEGER NOT NULL, PRIMARY KEY(profileId, sourceId, streamId))");
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(db, "");
                // SQLite needs a non-null default when adding a NOT NULL column; the default gives
                // existing rows a value.
                db.execSQL("ALTER TABLE iptv_sources ADD COLUMN magDeviceId TEXT NOT NULL DEFAULT \'\'");
                db.execSQL("ALTER TABLE iptv_sources ADD COLUMN magDeviceId2 TEXT NOT NULL DEFAULT \'\'");
                db.execSQL("ALTER TABLE iptv_sources ADD COLUMN magSerial TEXT NOT NULL DEFAULT \'\'");
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(db, "");
                db.execSQL("ALTER TABLE iptv_sources ADD COLUMN userAgent TEXT NOT NULL DEFAULT \'\'");
                db.execSQL("ALTER TABLE iptv_sources ADD COLUMN referer TEXT NOT NULL DEFAULT \'\'");
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(db, "");
                db.execSQL("CREATE INDEX IF NOT EXISTS index_iptv_vod_sourceId_groupTitle ON iptv_vod (sourceId, groupTitle)");
                db.execSQL("CREATE INDEX IF NOT EXISTS index_iptv_vod_sourceId_addedAt ON iptv_vod (sourceId, addedAt)");
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(db, "");
                db.execSQL("CREATE INDEX IF NOT EXISTS index_iptv_vod_sourceId_groupTitle_addedAt ON iptv_vod (sourceId, groupTitle, addedAt)");
                return;
            }
            case 8: {
                // Alarm ids are copied from alarmInfo into SystemIdInfo as system_id, so the copy
                // has to run before alarmInfo is dropped.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("INSERT INTO SystemIdInfo(work_spec_id, system_id) SELECT work_spec_id, alarm_id AS system_id FROM alarmInfo");
                db.execSQL("DROP TABLE IF EXISTS alarmInfo");
                // Gives each workspec row a tag equal to its worker class name; INSERT OR IGNORE
                // skips pairs already present.
                db.execSQL("INSERT OR IGNORE INTO worktag(tag, work_spec_id) SELECT worker_class_name AS tag, id AS work_spec_id FROM workspec");
                return;
            }
            case 9: {
                // Resets to 0 only rows whose schedule_requested_at is -1, whose interval_duration
                // is nonzero and whose state is outside the listed three codes.
                db.execSQL("UPDATE workspec SET schedule_requested_at=0 WHERE state NOT IN (2, 3, 5) AND schedule_requested_at=-1 AND interval_duration<>0");
                return;
            }
            case 10: {
                // Existing rows get -1 in both new columns.
                db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1");
                db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1");
                return;
            }
            case 11: {
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                return;
            }
            case 12: {
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec` (`period_start_time`)");
                return;
            }
            case 13: {
                db.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
                return;
            }
            default: {
                db.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
            }
        }
    }
}
