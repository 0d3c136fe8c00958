/*
 * Runs one SQLite statement against the connection passed to invoke. The statement is picked by
 * the $id fixed at construction, and $sourceId is bound to the first placeholder. Depending on the
 * branch, that long is a source id, a profile id or a time cutoff compared with endTime or
 * watchedAt. Reads collect rows into an ArrayList, build one entity or return a count, while
 * deletes and the update return Unit.INSTANCE. Each branch prepares its own statement and closes
 * it in a finally block, so nothing is held between calls and one instance can be invoked again
 * with another connection.
 */
package app.core;

import java.util.ArrayList;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import tv.dorrorio.app.data.db.entity.ProfileEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;

/**
 * A Function1 whose argument must be a SQLiteConnection: the cast in each branch throws
 * ClassCastException for anything else, and a null argument passes the cast but fails the not-null
 * check before any statement is prepared.
 */
public final class DbQueryFunction implements Function1 {
    /**
     * Selects the branch: 0 through 20 each pick a specific statement, and any other value,
     * negative ones included, falls through to default.
     */
    public final int $id;
    /**
     * The single long bound to parameter 1 in every branch, even where the column it meets is
     * profileId, id, endTime or watchedAt rather than sourceId.
     */
    public final long $sourceId;

    /**
     * Takes the long first and the selector second, the reverse of the field order, so new
     * DbQueryFunction(5L, 3) counts the channels of source 5.
     */
    public DbQueryFunction(long j, int i) {
        this.$id = i;
        this.$sourceId = j;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the count branch uses this text; every other branch inlines its SQL.
        String str = "SELECT COUNT(*) FROM iptv_channels WHERE sourceId = ?";
        switch (this.$id) {
            case 0:
                SQLiteConnection connection = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Joins four columns into one pipe-separated string per row: streamId 101, name
                // News, groupTitle UK and streamUrl u give 101|News|UK|u. In SQLite, a NULL in any
                // of the four makes the whole value NULL, and a pipe inside a field cannot be told
                // apart from the separator when the string is split.
                SQLiteStatement statement = connection.prepare("SELECT streamId || '|' || name || '|' || groupTitle || '|' || streamUrl FROM iptv_channels WHERE sourceId = ?");
                try {
                    statement.bindLong(1, this.$sourceId);
                    ArrayList arrayList = new ArrayList();
                    // step returns false once rows run out. There is no ORDER BY, so the list
                    // follows SQLite's scan order and is empty for a source with no channels.
                    while (statement.step()) {
                        arrayList.add(statement.getText(0));
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            case 1:
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection2, "_connection");
                // Lists only rows whose isFavorite is exactly 1; rows holding 0 or NULL are
                // skipped.
                SQLiteStatement statement2 = connection2.prepare("SELECT streamId FROM iptv_channels WHERE sourceId = ? AND isFavorite = 1");
                try {
                    statement2.bindLong(1, this.$sourceId);
                    ArrayList arrayList2 = new ArrayList();
                    while (statement2.step()) {
                        arrayList2.add(statement2.getText(0));
                    }
                    return arrayList2;
                } finally {
                    statement2.close();
                }
            case 2:
                SQLiteConnection connection3 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection3, "_connection");
                SQLiteStatement statement3 = connection3.prepare("DELETE FROM iptv_channels WHERE sourceId = ?");
                try {
                    statement3.bindLong(1, this.$sourceId);
                    // A single step executes the DELETE. The changed-row count is not read, so
                    // removing zero rows looks the same to the caller as removing many.
                    statement3.step();
                    return Unit.INSTANCE;
                } finally {
                    statement3.close();
                }
            case 3:
                SQLiteConnection connection4 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection4, "_connection");
                SQLiteStatement statement4 = connection4.prepare(str);
                int i = 0;
                try {
                    statement4.bindLong(1, this.$sourceId);
                    // COUNT(*) yields one row even for an unknown source, so a source with no
                    // channels returns 0 through the query itself; the long is narrowed to int.
                    if (statement4.step()) {
                        i = (int) statement4.getLong(0);
                    }
                    return Integer.valueOf(i);
                } finally {
                    statement4.close();
                }
            case 4:
                SQLiteConnection connection5 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection5, "_connection");
                // Here the bound long is a time cutoff. EPG rows whose endTime is strictly below
                // it are removed and rows equal to it stay; sourceId is not part of the condition,
                // so the deletion spans every source.
                SQLiteStatement statement5 = connection5.prepare("DELETE FROM iptv_epg WHERE endTime < ?");
                try {
                    statement5.bindLong(1, this.$sourceId);
                    statement5.step();
                    return Unit.INSTANCE;
                } finally {
                    statement5.close();
                }
            case 5:
                SQLiteConnection connection6 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection6, "_connection");
                SQLiteStatement statement6 = connection6.prepare("SELECT * FROM iptv_sources WHERE id = ?");
                try {
                    statement6.bindLong(1, this.$sourceId);
                    // Column indexes are resolved by name before stepping, so the column order of
                    // SELECT * does not matter, but a renamed or missing column throws here before
                    // any row is read.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "id");
                    int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "name");
                    int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "type");
                    int serverUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "serverUrl");
                    int usernameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "username");
                    int passwordColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "password");
                    int m3uUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "m3uUrl");
                    int magPortalUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "magPortalUrl");
                    int magMacColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "magMac");
                    int magDeviceIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "magDeviceId");
                    int magDeviceId2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "magDeviceId2");
                    int magSerialColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "magSerial");
                    int userAgentColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "userAgent");
                    int refererColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "referer");
                    int epgUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "epgUrl");
                    int isEnabledColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "isEnabled");
                    int lastSyncedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement6, "lastSynced");
                    // Reads only the first row even if several match, and returns null when none
                    // match. isEnabled maps any nonzero integer to true, so 1 gives true and 0
                    // gives false.
                    return statement6.step() ? new IptvSourceEntity(statement6.getLong(idColumn), statement6.getText(nameColumn), statement6.getText(typeColumn), statement6.getText(serverUrlColumn), statement6.getText(usernameColumn), statement6.getText(passwordColumn), statement6.getText(m3uUrlColumn), statement6.getText(magPortalUrlColumn), statement6.getText(magMacColumn), statement6.getText(magDeviceIdColumn), statement6.getText(magDeviceId2Column), statement6.getText(magSerialColumn), statement6.getText(userAgentColumn), statement6.getText(refererColumn), statement6.getText(epgUrlColumn), ((int) statement6.getLong(isEnabledColumn)) != 0, statement6.getLong(lastSyncedColumn)) : null;
                } finally {
                    statement6.close();
                }
            case 6:
                SQLiteConnection connection7 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection7, "_connection");
                SQLiteStatement statement7 = connection7.prepare("SELECT addedAt FROM iptv_vod WHERE sourceId = ? LIMIT 1");
                try {
                    statement7.bindLong(1, this.$sourceId);
                    // Returns null both when the source has no VOD rows and when the first row's
                    // addedAt is NULL. With no ORDER BY, SQLite decides which row counts as first.
                    return (statement7.step() && !statement7.isNull(0)) ? Long.valueOf(statement7.getLong(0)) : null;
                } finally {
                    statement7.close();
                }
            case 7:
                SQLiteConnection connection8 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection8, "_connection");
                // Counts distinct streamId values, so a stream stored in several rows, such as
                // under two groups, counts once; NULL streamIds are not counted.
                SQLiteStatement statement8 = connection8.prepare("SELECT COUNT(DISTINCT streamId) FROM iptv_vod WHERE sourceId = ?");
                int i2 = 0;
                try {
                    statement8.bindLong(1, this.$sourceId);
                    if (statement8.step()) {
                        i2 = (int) statement8.getLong(0);
                    }
                    return Integer.valueOf(i2);
                } finally {
                    statement8.close();
                }
            case 8:
                SQLiteConnection connection9 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection9, "_connection");
                // Returns at most 20 values in no set order. Unlike the single-value branch above,
                // there is no isNull check before getLong.
                SQLiteStatement statement9 = connection9.prepare("SELECT addedAt FROM iptv_vod WHERE sourceId = ? LIMIT 20");
                try {
                    statement9.bindLong(1, this.$sourceId);
                    ArrayList arrayList3 = new ArrayList();
                    while (statement9.step()) {
                        arrayList3.add(Long.valueOf(statement9.getLong(0)));
                    }
                    return arrayList3;
                } finally {
                    statement9.close();
                }
            case 9:
                SQLiteConnection connection10 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection10, "_connection");
                // Produces one CategoryCount per distinct groupTitle with that group's row count;
                // NULL titles form one group of their own.
                SQLiteStatement statement10 = connection10.prepare("SELECT groupTitle as category, COUNT(*) as count FROM iptv_vod WHERE sourceId = ? GROUP BY groupTitle");
                try {
                    statement10.bindLong(1, this.$sourceId);
                    ArrayList arrayList4 = new ArrayList();
                    while (statement10.step()) {
                        arrayList4.add(new CategoryCount(statement10.getText(0), (int) statement10.getLong(1)));
                    }
                    return arrayList4;
                } finally {
                    statement10.close();
                }
            case 10:
                SQLiteConnection connection11 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection11, "_connection");
                // Grouping by streamId gives one row per stream. For a stream spread over several
                // rows, SQLite takes name, type and year from one of them.
                SQLiteStatement statement11 = connection11.prepare("SELECT streamId, name, type, year FROM iptv_vod WHERE sourceId = ? GROUP BY streamId");
                try {
                    statement11.bindLong(1, this.$sourceId);
                    ArrayList arrayList5 = new ArrayList();
                    while (statement11.step()) {
                        arrayList5.add(new VodSummary(statement11.getText(0), statement11.getText(1), statement11.getText(2), statement11.getText(3)));
                    }
                    return arrayList5;
                } finally {
                    statement11.close();
                }
            case 11:
                SQLiteConnection connection12 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection12, "_connection");
                SQLiteStatement statement12 = connection12.prepare("SELECT groupTitle as category, type as type, COUNT(*) as count FROM iptv_vod WHERE sourceId = ? GROUP BY groupTitle, type");
                try {
                    statement12.bindLong(1, this.$sourceId);
                    ArrayList arrayList6 = new ArrayList();
                    while (statement12.step()) {
                        // The constructor takes count before type, so SELECT columns 0, 2 and 1
                        // are passed in that order: the row (Movies, movie, 12) becomes
                        // GroupTypeCount(Movies, 12, movie).
                        arrayList6.add(new GroupTypeCount(statement12.getText(0), (int) statement12.getLong(2), statement12.getText(1)));
                    }
                    return arrayList6;
                } finally {
                    statement12.close();
                }
            case 12:
                SQLiteConnection connection13 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection13, "_connection");
                // Removes every VOD row of the source; the channel table for the same id is
                // cleared by branch 2, not here.
                SQLiteStatement statement13 = connection13.prepare("DELETE FROM iptv_vod WHERE sourceId = ?");
                try {
                    statement13.bindLong(1, this.$sourceId);
                    statement13.step();
                    return Unit.INSTANCE;
                } finally {
                    statement13.close();
                }
            case 13:
                SQLiteConnection connection14 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection14, "_connection");
                // Here the bound long is a profile id, and every favorite of that profile is
                // removed.
                SQLiteStatement statement14 = connection14.prepare("DELETE FROM profile_favorites WHERE profileId = ?");
                try {
                    statement14.bindLong(1, this.$sourceId);
                    statement14.step();
                    return Unit.INSTANCE;
                } finally {
                    statement14.close();
                }
            case 14:
                SQLiteConnection connection15 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection15, "_connection");
                // Rewrites isFavorite on every channel row of every source. The flag becomes 1
                // when the profile given by the bound long has a profile_favorites row with the
                // same sourceId and streamId, and 0 otherwise, so afterwards the flag reflects
                // only that one profile.
                SQLiteStatement statement15 = connection15.prepare("UPDATE iptv_channels SET isFavorite = EXISTS(\n                SELECT 1 FROM profile_favorites f\n                WHERE f.profileId = ? AND f.sourceId = iptv_channels.sourceId\n                  AND f.streamId = iptv_channels.streamId)");
                try {
                    statement15.bindLong(1, this.$sourceId);
                    statement15.step();
                    return Unit.INSTANCE;
                } finally {
                    statement15.close();
                }
            case 15:
                SQLiteConnection connection16 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection16, "_connection");
                // Clears all watch history of the profile whose id is bound here.
                SQLiteStatement statement16 = connection16.prepare("DELETE FROM watch_history WHERE profileId = ?");
                try {
                    statement16.bindLong(1, this.$sourceId);
                    statement16.step();
                    return Unit.INSTANCE;
                } finally {
                    statement16.close();
                }
            case 16:
                SQLiteConnection connection17 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection17, "_connection");
                SQLiteStatement statement17 = connection17.prepare("SELECT * FROM profiles WHERE id = ?");
                try {
                    statement17.bindLong(1, this.$sourceId);
                    int profileIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement17, "id");
                    int profileNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement17, "name");
                    int colorIdxColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement17, "colorIdx");
                    int startupTabColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement17, "startupTab");
                    int createdAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement17, "createdAt");
                    // colorIdx is narrowed to int. Only the first matching row is read, and no
                    // match returns null.
                    return statement17.step() ? new ProfileEntity(statement17.getLong(profileIdColumn), statement17.getText(profileNameColumn), (int) statement17.getLong(colorIdxColumn), statement17.getText(startupTabColumn), statement17.getLong(createdAtColumn)) : null;
                } finally {
                    statement17.close();
                }
            case 17:
                SQLiteConnection connection18 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection18, "_connection");
                // Deletes only the profiles row. The profile's favorites, history and watch-later
                // rows are cleared by branches 13, 15 and 18, which this statement does not run.
                SQLiteStatement statement18 = connection18.prepare("DELETE FROM profiles WHERE id = ?");
                try {
                    statement18.bindLong(1, this.$sourceId);
                    statement18.step();
                    return Unit.INSTANCE;
                } finally {
                    statement18.close();
                }
            case 18:
                SQLiteConnection connection19 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection19, "_connection");
                // The bound long is a profile id; all of that profile's watch-later rows are
                // removed.
                SQLiteStatement statement19 = connection19.prepare("DELETE FROM watch_later WHERE profileId = ?");
                try {
                    statement19.bindLong(1, this.$sourceId);
                    statement19.step();
                    return Unit.INSTANCE;
                } finally {
                    statement19.close();
                }
            case 19:
                SQLiteConnection connection20 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection20, "_connection");
                // Returns the 30 newest entries of the profile, newest first; entries with equal
                // watchedAt have no defined order among themselves.
                SQLiteStatement statement20 = connection20.prepare("SELECT * FROM watch_history WHERE profileId = ? ORDER BY watchedAt DESC LIMIT 30");
                try {
                    statement20.bindLong(1, this.$sourceId);
                    int historyProfileIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "profileId");
                    int streamUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "streamUrl");
                    int historyNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "name");
                    int coverUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "coverUrl");
                    int contentTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "contentType");
                    int positionMsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "positionMs");
                    int durationMsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "durationMs");
                    int watchedAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "watchedAt");
                    int historyMagPortalUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "magPortalUrl");
                    int historyMagMacColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "magMac");
                    int vodTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "vodType");
                    int episodeIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement20, "episodeId");
                    ArrayList arrayList7 = new ArrayList();
                    while (statement20.step()) {
                        // Arguments follow WatchHistoryEntity's constructor order. Swapping two
                        // text columns or two long columns would still compile but would fill the
                        // wrong fields.
                        arrayList7.add(new WatchHistoryEntity(statement20.getLong(historyProfileIdColumn), statement20.getText(streamUrlColumn), statement20.getText(historyNameColumn), statement20.getText(coverUrlColumn), statement20.getText(contentTypeColumn), statement20.getLong(positionMsColumn), statement20.getLong(durationMsColumn), statement20.getLong(watchedAtColumn), statement20.getText(historyMagPortalUrlColumn), statement20.getText(historyMagMacColumn), statement20.getText(vodTypeColumn), statement20.getText(episodeIdColumn)));
                    }
                    return arrayList7;
                } finally {
                    statement20.close();
                }
            case 20:
                SQLiteConnection connection21 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection21, "_connection");
                // The bound long is a cutoff time. Entries with watchedAt strictly below it are
                // deleted for all profiles, not for a single one.
                SQLiteStatement statement21 = connection21.prepare("DELETE FROM watch_history WHERE watchedAt < ?");
                try {
                    statement21.bindLong(1, this.$sourceId);
                    statement21.step();
                    return Unit.INSTANCE;
                } finally {
                    statement21.close();
                }
            // Reached for every $id outside 0 to 20, not only for 21.
            default:
                SQLiteConnection connection22 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection22, "_connection");
                SQLiteStatement statement22 = connection22.prepare("SELECT * FROM watch_history WHERE profileId = ? ORDER BY watchedAt DESC LIMIT ?");
                try {
                    statement22.bindLong(1, this.$sourceId);
                    // The row limit is bound as the second parameter and fixed at 1000, unlike the
                    // literal LIMIT 30 above. Otherwise the row mapping matches branch 19.
                    statement22.bindLong(2, 1000);
                    int historyProfileIdColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "profileId");
                    int streamUrlColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "streamUrl");
                    int historyNameColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "name");
                    int coverUrlColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "coverUrl");
                    int contentTypeColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "contentType");
                    int positionMsColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "positionMs");
                    int durationMsColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "durationMs");
                    int watchedAtColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "watchedAt");
                    int historyMagPortalUrlColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "magPortalUrl");
                    int historyMagMacColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "magMac");
                    int vodTypeColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "vodType");
                    int episodeIdColumn2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement22, "episodeId");
                    ArrayList arrayList8 = new ArrayList();
                    while (statement22.step()) {
                        arrayList8.add(new WatchHistoryEntity(statement22.getLong(historyProfileIdColumn2), statement22.getText(streamUrlColumn2), statement22.getText(historyNameColumn2), statement22.getText(coverUrlColumn2), statement22.getText(contentTypeColumn2), statement22.getLong(positionMsColumn2), statement22.getLong(durationMsColumn2), statement22.getLong(watchedAtColumn2), statement22.getText(historyMagPortalUrlColumn2), statement22.getText(historyMagMacColumn2), statement22.getText(vodTypeColumn2), statement22.getText(episodeIdColumn2)));
                    }
                    return arrayList8;
                } finally {
                    statement22.close();
                }
        }
    }
}
