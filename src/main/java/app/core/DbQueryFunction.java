package app.core;

import java.util.ArrayList;

import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import tv.dorrorio.app.data.db.entity.ProfileEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;
import app.core.Ob0;
import app.core.SH;
import app.core.gc0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One query per $id against the channel, vod, epg, source, profile and history tables. The single
 * long from the constructor is the only value bound, and its meaning depends on the case: a source
 * id in 0–3 and 5–12, a time cutoff in 4 and 20, and a profile id in 13–19 and the default.
 */
public final class DbQueryFunction implements Function1 {
    public final int $id;
    public final long $sourceId;

    /**
     * Argument order is (long value, selector), the reverse of the field declaration order, so
     * callers must pass the long first.
     */
    public DbQueryFunction(long j, int i) {
        this.$id = i;
        this.$sourceId = j;
    }

    @Override
    public final Object invoke(Object obj) {
        // This shared string is used only by case 3; every other case inlines its own SQL.
        String str = "SELECT COUNT(*) FROM iptv_channels WHERE sourceId = ?";
        switch (this.$id) {
            case 0:
                Ob0 connection = (Ob0) obj;
                SH.v(connection, "_connection");
                // In SQL, || with any NULL operand yields NULL, so a channel with a NULL column
                // here contributes a null entry to the list, not a partial string.
                gc0 statement = connection.c0("SELECT streamId || '|' || name || '|' || groupTitle || '|' || streamUrl FROM iptv_channels WHERE sourceId = ?");
                try {
                    statement.c(1, this.$sourceId);
                    ArrayList arrayList = new ArrayList();
                    while (statement.T()) {
                        arrayList.add(statement.h(0));
                    }
                    return arrayList;
                } finally {
                    // Each case closes its statement in finally, so it is released even when
                    // binding or reading throws; the same pattern repeats below.
                    statement.close();
                }
            case 1:
                Ob0 connection2 = (Ob0) obj;
                SH.v(connection2, "_connection");
                // Returns only the streamIds flagged isFavorite = 1; channels with 0 or NULL are
                // excluded.
                gc0 statement2 = connection2.c0("SELECT streamId FROM iptv_channels WHERE sourceId = ? AND isFavorite = 1");
                try {
                    statement2.c(1, this.$sourceId);
                    ArrayList arrayList2 = new ArrayList();
                    while (statement2.T()) {
                        arrayList2.add(statement2.h(0));
                    }
                    return arrayList2;
                } finally {
                    statement2.close();
                }
            case 2:
                Ob0 connection3 = (Ob0) obj;
                SH.v(connection3, "_connection");
                gc0 statement3 = connection3.c0("DELETE FROM iptv_channels WHERE sourceId = ?");
                try {
                    statement3.c(1, this.$sourceId);
                    statement3.T();
                    return Unit.INSTANCE;
                } finally {
                    statement3.close();
                }
            case 3:
                Ob0 connection4 = (Ob0) obj;
                SH.v(connection4, "_connection");
                gc0 statement4 = connection4.c0(str);
                // COUNT(*) yields one row even when no channel matches, so the count for an
                // unknown source is 0; the 0 default covers the case where no row is read.
                int i = 0;
                try {
                    statement4.c(1, this.$sourceId);
                    if (statement4.T()) {
                        // The count is narrowed to int, which is correct only while the row count
                        // fits in an int.
                        i = (int) statement4.H(0);
                    }
                    return Integer.valueOf(i);
                } finally {
                    statement4.close();
                }
            case 4:
                Ob0 connection5 = (Ob0) obj;
                SH.v(connection5, "_connection");
                // The bound value is a time cutoff here, not a source id. The comparison is
                // strict, so entries ending exactly at the cutoff are kept.
                gc0 statement5 = connection5.c0("DELETE FROM iptv_epg WHERE endTime < ?");
                try {
                    statement5.c(1, this.$sourceId);
                    statement5.T();
                    return Unit.INSTANCE;
                } finally {
                    statement5.close();
                }
            case 5:
                Ob0 connection6 = (Ob0) obj;
                SH.v(connection6, "_connection");
                gc0 statement6 = connection6.c0("SELECT * FROM iptv_sources WHERE id = ?");
                try {
                    statement6.c(1, this.$sourceId);
                    // Column indices are looked up by name because SELECT * does not fix the
                    // column order.
                    int idColumn = CoroutineUtils2.columnIndex(statement6, "id");
                    int nameColumn = CoroutineUtils2.columnIndex(statement6, "name");
                    int typeColumn = CoroutineUtils2.columnIndex(statement6, "type");
                    int serverUrlColumn = CoroutineUtils2.columnIndex(statement6, "serverUrl");
                    int usernameColumn = CoroutineUtils2.columnIndex(statement6, "username");
                    int passwordColumn = CoroutineUtils2.columnIndex(statement6, "password");
                    int m3uUrlColumn = CoroutineUtils2.columnIndex(statement6, "m3uUrl");
                    int magPortalUrlColumn = CoroutineUtils2.columnIndex(statement6, "magPortalUrl");
                    int magMacColumn = CoroutineUtils2.columnIndex(statement6, "magMac");
                    int magDeviceIdColumn = CoroutineUtils2.columnIndex(statement6, "magDeviceId");
                    int magDeviceId2Column = CoroutineUtils2.columnIndex(statement6, "magDeviceId2");
                    int magSerialColumn = CoroutineUtils2.columnIndex(statement6, "magSerial");
                    int userAgentColumn = CoroutineUtils2.columnIndex(statement6, "userAgent");
                    int refererColumn = CoroutineUtils2.columnIndex(statement6, "referer");
                    int epgUrlColumn = CoroutineUtils2.columnIndex(statement6, "epgUrl");
                    int isEnabledColumn = CoroutineUtils2.columnIndex(statement6, "isEnabled");
                    int lastSyncedColumn = CoroutineUtils2.columnIndex(statement6, "lastSynced");
                    // Returns null when no source has this id. isEnabled is stored as an integer,
                    // and any nonzero value maps to true.
                    return statement6.T() ? new IptvSourceEntity(statement6.H(idColumn), statement6.h(nameColumn), statement6.h(typeColumn), statement6.h(serverUrlColumn), statement6.h(usernameColumn), statement6.h(passwordColumn), statement6.h(m3uUrlColumn), statement6.h(magPortalUrlColumn), statement6.h(magMacColumn), statement6.h(magDeviceIdColumn), statement6.h(magDeviceId2Column), statement6.h(magSerialColumn), statement6.h(userAgentColumn), statement6.h(refererColumn), statement6.h(epgUrlColumn), ((int) statement6.H(isEnabledColumn)) != 0, statement6.H(lastSyncedColumn)) : null;
                } finally {
                    statement6.close();
                }
            case 6:
                Ob0 connection7 = (Ob0) obj;
                SH.v(connection7, "_connection");
                // There is no ORDER BY, so SQL does not fix which of the source's rows supplies
                // addedAt.
                gc0 statement7 = connection7.c0("SELECT addedAt FROM iptv_vod WHERE sourceId = ? LIMIT 1");
                try {
                    statement7.c(1, this.$sourceId);
                    // Returns null when no vod row exists for the source.
                    return (statement7.T() && !statement7.O(0)) ? Long.valueOf(statement7.H(0)) : null;
                } finally {
                    statement7.close();
                }
            case 7:
                Ob0 connection8 = (Ob0) obj;
                SH.v(connection8, "_connection");
                // DISTINCT means duplicate rows of one streamId count once. For example, 3 rows
                // covering 2 streamIds give 2.
                gc0 statement8 = connection8.c0("SELECT COUNT(DISTINCT streamId) FROM iptv_vod WHERE sourceId = ?");
                int i2 = 0;
                try {
                    statement8.c(1, this.$sourceId);
                    if (statement8.T()) {
                        i2 = (int) statement8.H(0);
                    }
                    return Integer.valueOf(i2);
                } finally {
                    statement8.close();
                }
            case 8:
                Ob0 connection9 = (Ob0) obj;
                SH.v(connection9, "_connection");
                // Returns at most 20 values. With no ORDER BY, which 20 rows are returned is not
                // fixed.
                gc0 statement9 = connection9.c0("SELECT addedAt FROM iptv_vod WHERE sourceId = ? LIMIT 20");
                try {
                    statement9.c(1, this.$sourceId);
                    ArrayList arrayList3 = new ArrayList();
                    while (statement9.T()) {
                        arrayList3.add(Long.valueOf(statement9.H(0)));
                    }
                    return arrayList3;
                } finally {
                    statement9.close();
                }
            case 9:
                Ob0 connection10 = (Ob0) obj;
                SH.v(connection10, "_connection");
                // One CategoryCount per distinct groupTitle. NULL titles form their own group.
                gc0 statement10 = connection10.c0("SELECT groupTitle as category, COUNT(*) as count FROM iptv_vod WHERE sourceId = ? GROUP BY groupTitle");
                try {
                    statement10.c(1, this.$sourceId);
                    ArrayList arrayList4 = new ArrayList();
                    while (statement10.T()) {
                        arrayList4.add(new CategoryCount(statement10.h(0), (int) statement10.H(1)));
                    }
                    return arrayList4;
                } finally {
                    statement10.close();
                }
            case 10:
                Ob0 connection11 = (Ob0) obj;
                SH.v(connection11, "_connection");
                // Returns one row per streamId. name, type and year are taken from a single row of
                // each group, so differing duplicates are collapsed.
                gc0 statement11 = connection11.c0("SELECT streamId, name, type, year FROM iptv_vod WHERE sourceId = ? GROUP BY streamId");
                try {
                    statement11.c(1, this.$sourceId);
                    ArrayList arrayList5 = new ArrayList();
                    while (statement11.T()) {
                        arrayList5.add(new VodSummary(statement11.h(0), statement11.h(1), statement11.h(2), statement11.h(3)));
                    }
                    return arrayList5;
                } finally {
                    statement11.close();
                }
            case 11:
                Ob0 connection12 = (Ob0) obj;
                SH.v(connection12, "_connection");
                gc0 statement12 = connection12.c0("SELECT groupTitle as category, type as type, COUNT(*) as count FROM iptv_vod WHERE sourceId = ? GROUP BY groupTitle, type");
                try {
                    statement12.c(1, this.$sourceId);
                    ArrayList arrayList6 = new ArrayList();
                    while (statement12.T()) {
                        // The constructor takes (category, count, type), so the column indices are
                        // read as 0, 2, 1 rather than in SELECT order.
                        arrayList6.add(new GroupTypeCount(statement12.h(0), (int) statement12.H(2), statement12.h(1)));
                    }
                    return arrayList6;
                } finally {
                    statement12.close();
                }
            case 12:
                Ob0 connection13 = (Ob0) obj;
                SH.v(connection13, "_connection");
                gc0 statement13 = connection13.c0("DELETE FROM iptv_vod WHERE sourceId = ?");
                try {
                    statement13.c(1, this.$sourceId);
                    statement13.T();
                    return Unit.INSTANCE;
                } finally {
                    statement13.close();
                }
            case 13:
                Ob0 connection14 = (Ob0) obj;
                SH.v(connection14, "_connection");
                // From here on, the bound value is a profile id.
                gc0 statement14 = connection14.c0("DELETE FROM profile_favorites WHERE profileId = ?");
                try {
                    statement14.c(1, this.$sourceId);
                    statement14.T();
                    return Unit.INSTANCE;
                } finally {
                    statement14.close();
                }
            case 14:
                Ob0 connection15 = (Ob0) obj;
                SH.v(connection15, "_connection");
                // There is no WHERE clause, so every channel of every source is rewritten.
                // Channels without a favorite row for this profile become 0. Clearing
                // profile_favorites first (case 13) and then running this unmarks all channels.
                gc0 statement15 = connection15.c0("UPDATE iptv_channels SET isFavorite = EXISTS(\n                SELECT 1 FROM profile_favorites f\n                WHERE f.profileId = ? AND f.sourceId = iptv_channels.sourceId\n                  AND f.streamId = iptv_channels.streamId)");
                try {
                    statement15.c(1, this.$sourceId);
                    statement15.T();
                    return Unit.INSTANCE;
                } finally {
                    statement15.close();
                }
            case 15:
                Ob0 connection16 = (Ob0) obj;
                SH.v(connection16, "_connection");
                gc0 statement16 = connection16.c0("DELETE FROM watch_history WHERE profileId = ?");
                try {
                    statement16.c(1, this.$sourceId);
                    statement16.T();
                    return Unit.INSTANCE;
                } finally {
                    statement16.close();
                }
            case 16:
                Ob0 connection17 = (Ob0) obj;
                SH.v(connection17, "_connection");
                gc0 statement17 = connection17.c0("SELECT * FROM profiles WHERE id = ?");
                try {
                    statement17.c(1, this.$sourceId);
                    int profileIdColumn = CoroutineUtils2.columnIndex(statement17, "id");
                    int profileNameColumn = CoroutineUtils2.columnIndex(statement17, "name");
                    int colorIdxColumn = CoroutineUtils2.columnIndex(statement17, "colorIdx");
                    int startupTabColumn = CoroutineUtils2.columnIndex(statement17, "startupTab");
                    int createdAtColumn = CoroutineUtils2.columnIndex(statement17, "createdAt");
                    return statement17.T() ? new ProfileEntity(statement17.H(profileIdColumn), statement17.h(profileNameColumn), (int) statement17.H(colorIdxColumn), statement17.h(startupTabColumn), statement17.H(createdAtColumn)) : null;
                } finally {
                    statement17.close();
                }
            case 17:
                Ob0 connection18 = (Ob0) obj;
                SH.v(connection18, "_connection");
                // Only the profiles row is deleted here. Favorites, history and watch-later rows
                // are deleted by cases 13, 15 and 18.
                gc0 statement18 = connection18.c0("DELETE FROM profiles WHERE id = ?");
                try {
                    statement18.c(1, this.$sourceId);
                    statement18.T();
                    return Unit.INSTANCE;
                } finally {
                    statement18.close();
                }
            case 18:
                Ob0 connection19 = (Ob0) obj;
                SH.v(connection19, "_connection");
                gc0 statement19 = connection19.c0("DELETE FROM watch_later WHERE profileId = ?");
                try {
                    statement19.c(1, this.$sourceId);
                    statement19.T();
                    return Unit.INSTANCE;
                } finally {
                    statement19.close();
                }
            case 19:
                Ob0 connection20 = (Ob0) obj;
                SH.v(connection20, "_connection");
                // Returns the 30 most recent entries, newest first.
                gc0 statement20 = connection20.c0("SELECT * FROM watch_history WHERE profileId = ? ORDER BY watchedAt DESC LIMIT 30");
                try {
                    statement20.c(1, this.$sourceId);
                    int historyProfileIdColumn = CoroutineUtils2.columnIndex(statement20, "profileId");
                    int streamUrlColumn = CoroutineUtils2.columnIndex(statement20, "streamUrl");
                    int historyNameColumn = CoroutineUtils2.columnIndex(statement20, "name");
                    int coverUrlColumn = CoroutineUtils2.columnIndex(statement20, "coverUrl");
                    int contentTypeColumn = CoroutineUtils2.columnIndex(statement20, "contentType");
                    int positionMsColumn = CoroutineUtils2.columnIndex(statement20, "positionMs");
                    int durationMsColumn = CoroutineUtils2.columnIndex(statement20, "durationMs");
                    int watchedAtColumn = CoroutineUtils2.columnIndex(statement20, "watchedAt");
                    int historyMagPortalUrlColumn = CoroutineUtils2.columnIndex(statement20, "magPortalUrl");
                    int historyMagMacColumn = CoroutineUtils2.columnIndex(statement20, "magMac");
                    int vodTypeColumn = CoroutineUtils2.columnIndex(statement20, "vodType");
                    int episodeIdColumn = CoroutineUtils2.columnIndex(statement20, "episodeId");
                    ArrayList arrayList7 = new ArrayList();
                    while (statement20.T()) {
                        arrayList7.add(new WatchHistoryEntity(statement20.H(historyProfileIdColumn), statement20.h(streamUrlColumn), statement20.h(historyNameColumn), statement20.h(coverUrlColumn), statement20.h(contentTypeColumn), statement20.H(positionMsColumn), statement20.H(durationMsColumn), statement20.H(watchedAtColumn), statement20.h(historyMagPortalUrlColumn), statement20.h(historyMagMacColumn), statement20.h(vodTypeColumn), statement20.h(episodeIdColumn)));
                    }
                    return arrayList7;
                } finally {
                    statement20.close();
                }
            case 20:
                Ob0 connection21 = (Ob0) obj;
                SH.v(connection21, "_connection");
                // The bound value is a time cutoff. Entries watched strictly before it are
                // removed.
                gc0 statement21 = connection21.c0("DELETE FROM watch_history WHERE watchedAt < ?");
                try {
                    statement21.c(1, this.$sourceId);
                    statement21.T();
                    return Unit.INSTANCE;
                } finally {
                    statement21.close();
                }
            // Handles every $id outside 0–20, not only 21.
            default:
                Ob0 connection22 = (Ob0) obj;
                SH.v(connection22, "_connection");
                gc0 statement22 = connection22.c0("SELECT * FROM watch_history WHERE profileId = ? ORDER BY watchedAt DESC LIMIT ?");
                try {
                    statement22.c(1, this.$sourceId);
                    // The limit is bound as the second parameter, fixed at 1000 newest entries,
                    // unlike the literal 30 used in case 19.
                    statement22.c(2, 1000);
                    int historyProfileIdColumn2 = CoroutineUtils2.columnIndex(statement22, "profileId");
                    int streamUrlColumn2 = CoroutineUtils2.columnIndex(statement22, "streamUrl");
                    int historyNameColumn2 = CoroutineUtils2.columnIndex(statement22, "name");
                    int coverUrlColumn2 = CoroutineUtils2.columnIndex(statement22, "coverUrl");
                    int contentTypeColumn2 = CoroutineUtils2.columnIndex(statement22, "contentType");
                    int positionMsColumn2 = CoroutineUtils2.columnIndex(statement22, "positionMs");
                    int durationMsColumn2 = CoroutineUtils2.columnIndex(statement22, "durationMs");
                    int watchedAtColumn2 = CoroutineUtils2.columnIndex(statement22, "watchedAt");
                    int historyMagPortalUrlColumn2 = CoroutineUtils2.columnIndex(statement22, "magPortalUrl");
                    int historyMagMacColumn2 = CoroutineUtils2.columnIndex(statement22, "magMac");
                    int vodTypeColumn2 = CoroutineUtils2.columnIndex(statement22, "vodType");
                    int episodeIdColumn2 = CoroutineUtils2.columnIndex(statement22, "episodeId");
                    ArrayList arrayList8 = new ArrayList();
                    while (statement22.T()) {
                        arrayList8.add(new WatchHistoryEntity(statement22.H(historyProfileIdColumn2), statement22.h(streamUrlColumn2), statement22.h(historyNameColumn2), statement22.h(coverUrlColumn2), statement22.h(contentTypeColumn2), statement22.H(positionMsColumn2), statement22.H(durationMsColumn2), statement22.H(watchedAtColumn2), statement22.h(historyMagPortalUrlColumn2), statement22.h(historyMagMacColumn2), statement22.h(vodTypeColumn2), statement22.h(episodeIdColumn2)));
                    }
                    return arrayList8;
                } finally {
                    statement22.close();
                }
        }
    }
}
