/*
 * Runs one SQL statement on a SQLiteConnection passed to invoke, chosen by queryKind, binding
 * queryKey as text and queryTime as a long. Kinds 0 and 1 read a single iptv_epg row for a
 * channel, the one airing at queryTime or the next to start. Kinds 2 to 4 count, list the stream
 * ids of, or delete the iptv_vod rows of one source and group. Kind 5 joins iptv_vod with
 * watch_later, and any other kind reads one watch_history row. All three fields are final, so an
 * instance repeats the same query on every call, and the two constructors differ only in parameter
 * order.
 */
package app.core;

import java.util.ArrayList;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tv.dorrorio.app.data.db.entity.IptvEpgEntity;
import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;

public final class IptvQueryFunction implements Function1 {
    /**
     * Picks the switch branch in invoke: 0 to 5 each select a query, and every other value,
     * negative ones included, falls to the watch_history lookup.
     */
    public final int queryKind;
    /**
     * Always bound as text: a channelId for kinds 0 and 1, a groupTitle for kinds 2 to 4, a
     * watch_later type for kind 5, and a streamUrl otherwise.
     */
    public final String queryKey;
    /**
     * Not always a time: it is compared with startTime and endTime only for kinds 0 and 1, and is
     * bound as a sourceId for kinds 2 to 4 and as a profileId for kind 5 and the default.
     */
    public final long queryTime;

    public IptvQueryFunction(long queryTime, String queryKey, int queryKind) {
        this.queryKind = queryKind;
        this.queryTime = queryTime;
        this.queryKey = queryKey;
    }

    /**
     * Builds the same object as the other constructor with its first two arguments swapped, e.g.
     * ("ch1", 1000L, 0) and (1000L, "ch1", 0) run the same query.
     */
    public IptvQueryFunction(String queryKey, long queryTime, int queryKind) {
        this.queryKind = queryKind;
        this.queryKey = queryKey;
        this.queryTime = queryTime;
    }

    /**
     * obj must be an SQLiteConnection. Every branch closes its statement in finally, whether it returns or
     * throws.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            WatchHistoryEntity watchHistoryEntity;
            IptvEpgEntity iptvEpgEntity;
            // Any other argument type throws ClassCastException here, and the outer catch passes
            // it on unchanged.
            SQLiteConnection connection = (SQLiteConnection) obj;
            long queryTime = this.queryTime;
            String queryKey = this.queryKey;
            switch (this.queryKind) {
                case 0: {
                    // Matches a programme running at queryTime: it starts at or before it and ends
                    // strictly after it. With queryTime 1000, a row 900–1000 is skipped and a row
                    // 1000–1100 is chosen, so back-to-back programmes never both match at the
                    // boundary. With no ORDER BY, which of several overlapping rows comes back is
                    // not fixed.
                    SQLiteStatement statement = connection.prepare("\n        SELECT * FROM iptv_epg\n        WHERE channelId = ?\n        AND startTime <= ?\n        AND endTime > ?\n        LIMIT 1\n    ");
                    try {
                        // Placeholder indexes start at 1, and queryTime is bound twice because the
                        // SQL uses it in two placeholders.
                        statement.bindText(1, queryKey);
                        statement.bindLong(2, queryTime);
                        statement.bindLong(3, queryTime);
                        // Columns are found by name after SELECT *, so column order in the table
                        // does not matter, and a missing column throws rather than being read from
                        // the wrong position.
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
                        int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                        int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
                        int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
                        int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "endTime");
                        int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
                        int iconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iconUrl");
                        int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                        int episodeNumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeNum");
                        int catchupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "catchupId");
                        // step returns false when nothing matched, and the branch then returns
                        // null rather than throwing.
                        if (statement.step()) {
                            iptvEpgEntity = new IptvEpgEntity(statement.getLong(idIndex), statement.getText(channelIdIndex), statement.getText(titleIndex), statement.getText(descriptionIndex), statement.getLong(startTimeIndex), statement.getLong(endTimeIndex), statement.getText(categoryIndex), statement.getText(iconUrlIndex), statement.getText(ratingIndex), statement.getText(episodeNumIndex), statement.getText(catchupIdIndex));
                        } else {
                            iptvEpgEntity = null;
                        }
                        return iptvEpgEntity;
                    } finally {
                        statement.close();
                    }
                }
                case 1: {
                    // Picks the earliest programme that starts strictly after queryTime, leaving
                    // one that starts exactly at queryTime to kind 0. At 1000, rows starting at
                    // 1000, 1200 and 1500 yield the 1200 row.
                    SQLiteStatement statement = connection.prepare("\n        SELECT * FROM iptv_epg\n        WHERE channelId = ?\n        AND startTime > ?\n        ORDER BY startTime ASC\n        LIMIT 1\n    ");
                    try {
                        statement.bindText(1, queryKey);
                        statement.bindLong(2, queryTime);
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
                        int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                        int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
                        int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
                        int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "endTime");
                        int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
                        int iconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iconUrl");
                        int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                        int episodeNumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeNum");
                        int catchupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "catchupId");
                        if (statement.step()) {
                            iptvEpgEntity = new IptvEpgEntity(statement.getLong(idIndex), statement.getText(channelIdIndex), statement.getText(titleIndex), statement.getText(descriptionIndex), statement.getLong(startTimeIndex), statement.getLong(endTimeIndex), statement.getText(categoryIndex), statement.getText(iconUrlIndex), statement.getText(ratingIndex), statement.getText(episodeNumIndex), statement.getText(catchupIdIndex));
                        } else {
                            iptvEpgEntity = null;
                        }
                        return iptvEpgEntity;
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    SQLiteStatement statement = connection.prepare("SELECT COUNT(*) FROM iptv_vod WHERE sourceId = ? AND groupTitle = ?");
                    try {
                        // queryTime holds a sourceId here and fills the first placeholder, with
                        // the group title second, matching the SQL order.
                        statement.bindLong(1, queryTime);
                        statement.bindText(2, queryKey);
                        // COUNT(*) gives one row, and the long is narrowed to int before boxing;
                        // the 0 fallback applies only if step returns no row.
                        return Integer.valueOf(statement.step() ? (int) statement.getLong(0) : 0);
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    SQLiteStatement statement = connection.prepare("SELECT streamId FROM iptv_vod WHERE sourceId = ? AND groupTitle = ?");
                    try {
                        statement.bindLong(1, queryTime);
                        statement.bindText(2, queryKey);
                        // Collects the streamId of each matching row in the order returned; no
                        // match gives an empty list, not null.
                        ArrayList arrayList = new ArrayList();
                        while (statement.step()) {
                            arrayList.add(statement.getText(0));
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                case 4: {
                    // The statement runs once through T(), and Unit.INSTANCE is returned however many rows
                    // were deleted.
                    SQLiteStatement statement = connection.prepare("DELETE FROM iptv_vod WHERE sourceId = ? AND groupTitle = ?");
                    try {
                        statement.bindLong(1, queryTime);
                        statement.bindText(2, queryKey);
                        // A single step is enough to run the DELETE, which yields no rows.
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                case 5: {
                    // Links each watch_later entry for the profile and type to its iptv_vod row by
                    // both sourceId and streamId. GROUP BY v.streamId gives one row per streamId
                    // even if that id appears under several sources, and the result is ordered by
                    // w.addedAt descending and capped at 60 rows.
                    SQLiteStatement statement = connection.prepare("SELECT v.* FROM iptv_vod v\n              INNER JOIN watch_later w ON v.sourceId = w.sourceId AND v.streamId = w.streamId\n              WHERE w.profileId = ? AND w.type = ?\n              GROUP BY v.streamId ORDER BY w.addedAt DESC LIMIT 60");
                    try {
                        statement.bindLong(1, queryTime);
                        statement.bindText(2, queryKey);
                        // v.* returns only iptv_vod columns, so the addedAt read below is the vod
                        // row's own column, not the watch_later one used for ordering.
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int sourceIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceId");
                        int streamIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamId");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int streamUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
                        int coverUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coverUrl");
                        int groupTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupTitle");
                        int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                        int plotIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plot");
                        int yearIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
                        int genreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
                        int directorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "director");
                        int actorsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actors");
                        int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                        int durationSecsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "durationSecs");
                        int seriesIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seriesId");
                        int seasonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season");
                        int episodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode");
                        int episodeTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeTitle");
                        int containerExtensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "containerExtension");
                        int addedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                        ArrayList arrayList = new ArrayList();
                        while (statement.step()) {
                            // Values are read in the entity constructor's argument order, with
                            // season and episode narrowed from long to int, so a new column needs
                            // both an index lookup above and a matching argument here.
                            arrayList.add(new IptvVodEntity(statement.getLong(idIndex), statement.getLong(sourceIdIndex), statement.getText(streamIdIndex), statement.getText(nameIndex), statement.getText(streamUrlIndex), statement.getText(coverUrlIndex), statement.getText(groupTitleIndex), statement.getText(typeIndex), statement.getText(plotIndex), statement.getText(yearIndex), statement.getText(genreIndex), statement.getText(directorIndex), statement.getText(actorsIndex), statement.getText(ratingIndex), statement.getLong(durationSecsIndex), statement.getText(seriesIdIndex), (int) statement.getLong(seasonIndex), (int) statement.getLong(episodeIndex), statement.getText(episodeTitleIndex), statement.getText(containerExtensionIndex), statement.getLong(addedAtIndex)));
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                default: {
                    // Handles every queryKind outside 0 to 5, reading at most one row for the
                    // profile id in queryTime and the stream URL in queryKey, and returning null
                    // when none exists.
                    SQLiteStatement statement = connection.prepare("SELECT * FROM watch_history WHERE profileId = ? AND streamUrl = ? LIMIT 1");
                    try {
                        statement.bindLong(1, queryTime);
                        statement.bindText(2, queryKey);
                        int profileIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileId");
                        int streamUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int coverUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coverUrl");
                        int contentTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contentType");
                        int positionMsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "positionMs");
                        int durationMsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "durationMs");
                        int watchedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "watchedAt");
                        int magPortalUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "magPortalUrl");
                        int magMacIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "magMac");
                        int vodTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vodType");
                        int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeId");
                        if (statement.step()) {
                            // The position, duration and watched-at columns are read as longs; all
                            // other fields except profileId are read as text.
                            watchHistoryEntity = new WatchHistoryEntity(statement.getLong(profileIdIndex), statement.getText(streamUrlIndex), statement.getText(nameIndex), statement.getText(coverUrlIndex), statement.getText(contentTypeIndex), statement.getLong(positionMsIndex), statement.getLong(durationMsIndex), statement.getLong(watchedAtIndex), statement.getText(magPortalUrlIndex), statement.getText(magMacIndex), statement.getText(vodTypeIndex), statement.getText(episodeIdIndex));
                        } else {
                            watchHistoryEntity = null;
                        }
                        return watchHistoryEntity;
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves unwrapped, because Function1.invoke declares
            // no checked exceptions; the throw keyword here only satisfies the compiler, since
            // rethrow never returns.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions from the statements pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat this as an unchecked throw, while at run
        // time the original object is thrown as is.
        throw (T) thrown;
    }
}
