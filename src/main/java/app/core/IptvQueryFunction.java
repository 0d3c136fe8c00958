package app.core;

import java.util.ArrayList;

import tv.dorrorio.app.data.db.entity.IptvEpgEntity;
import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One database query selected by queryKind. queryKey and queryTime are bound as parameters:
 * queryTime is a timestamp for kinds 0 and 1, and a sourceId or profileId for the others.
 */
public final class IptvQueryFunction implements Function1 {
    public final int queryKind;
    public final String queryKey;
    public final long queryTime;

    public IptvQueryFunction(long queryTime, String queryKey, int queryKind) {
        this.queryKind = queryKind;
        this.queryTime = queryTime;
        this.queryKey = queryKey;
    }

    /**
     * Same fields as the other constructor, with only the parameter order changed.
     */
    public IptvQueryFunction(String queryKey, long queryTime, int queryKind) {
        this.queryKind = queryKind;
        this.queryKey = queryKey;
        this.queryTime = queryTime;
    }

    /**
     * obj must be an Ob0. Every branch closes its statement in finally, whether it returns or
     * throws.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            WatchHistoryEntity watchHistoryEntity;
            IptvEpgEntity iptvEpgEntity;
            Ob0 connection = (Ob0) obj;
            long queryTime = this.queryTime;
            String queryKey = this.queryKey;
            switch (this.queryKind) {
                case 0: {
                    // Matches the programme airing at queryTime over the half-open range startTime
                    // <= t < endTime. With programmes 1000-2000 and 2000-3000 and t = 2000, only
                    // the second matches. With overlapping rows, which one LIMIT 1 returns is not
                    // fixed.
                    gc0 statement = connection.c0("\n        SELECT * FROM iptv_epg\n        WHERE channelId = ?\n        AND startTime <= ?\n        AND endTime > ?\n        LIMIT 1\n    ");
                    try {
                        statement.I(1, queryKey);
                        // The same instant fills both the start and end placeholders.
                        statement.c(2, queryTime);
                        statement.c(3, queryTime);
                        // Column positions are resolved by name once, before any row is read.
                        int idIndex = mY.s(statement, "id");
                        int channelIdIndex = mY.s(statement, "channelId");
                        int titleIndex = mY.s(statement, "title");
                        int descriptionIndex = mY.s(statement, "description");
                        int startTimeIndex = mY.s(statement, "startTime");
                        int endTimeIndex = mY.s(statement, "endTime");
                        int categoryIndex = mY.s(statement, "category");
                        int iconUrlIndex = mY.s(statement, "iconUrl");
                        int ratingIndex = mY.s(statement, "rating");
                        int episodeNumIndex = mY.s(statement, "episodeNum");
                        int catchupIdIndex = mY.s(statement, "catchupId");
                        // T() is false when no row matches, and the result is then null.
                        if (statement.T()) {
                            iptvEpgEntity = new IptvEpgEntity(statement.H(idIndex), statement.h(channelIdIndex), statement.h(titleIndex), statement.h(descriptionIndex), statement.H(startTimeIndex), statement.H(endTimeIndex), statement.h(categoryIndex), statement.h(iconUrlIndex), statement.h(ratingIndex), statement.h(episodeNumIndex), statement.h(catchupIdIndex));
                        } else {
                            iptvEpgEntity = null;
                        }
                        return iptvEpgEntity;
                    } finally {
                        statement.close();
                    }
                }
                case 1: {
                    // The next programme starts strictly after queryTime. One starting exactly at
                    // queryTime belongs to kind 0 instead. With t = 2000, a row starting at 2000
                    // is skipped and one at 2500 is returned.
                    gc0 statement = connection.c0("\n        SELECT * FROM iptv_epg\n        WHERE channelId = ?\n        AND startTime > ?\n        ORDER BY startTime ASC\n        LIMIT 1\n    ");
                    try {
                        statement.I(1, queryKey);
                        statement.c(2, queryTime);
                        int idIndex = mY.s(statement, "id");
                        int channelIdIndex = mY.s(statement, "channelId");
                        int titleIndex = mY.s(statement, "title");
                        int descriptionIndex = mY.s(statement, "description");
                        int startTimeIndex = mY.s(statement, "startTime");
                        int endTimeIndex = mY.s(statement, "endTime");
                        int categoryIndex = mY.s(statement, "category");
                        int iconUrlIndex = mY.s(statement, "iconUrl");
                        int ratingIndex = mY.s(statement, "rating");
                        int episodeNumIndex = mY.s(statement, "episodeNum");
                        int catchupIdIndex = mY.s(statement, "catchupId");
                        if (statement.T()) {
                            iptvEpgEntity = new IptvEpgEntity(statement.H(idIndex), statement.h(channelIdIndex), statement.h(titleIndex), statement.h(descriptionIndex), statement.H(startTimeIndex), statement.H(endTimeIndex), statement.h(categoryIndex), statement.h(iconUrlIndex), statement.h(ratingIndex), statement.h(episodeNumIndex), statement.h(catchupIdIndex));
                        } else {
                            iptvEpgEntity = null;
                        }
                        return iptvEpgEntity;
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    // Parameter 1 is sourceId (queryTime) and parameter 2 is groupTitle
                    // (queryKey), the reverse of the EPG kinds. The count is read from column 0 as
                    // a long and narrowed to int. With no row the result is 0.
                    gc0 statement = connection.c0("SELECT COUNT(*) FROM iptv_vod WHERE sourceId = ? AND groupTitle = ?");
                    try {
                        statement.c(1, queryTime);
                        statement.I(2, queryKey);
                        return Integer.valueOf(statement.T() ? (int) statement.H(0) : 0);
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    // Returns an empty list, never null, when the group has no rows.
                    gc0 statement = connection.c0("SELECT streamId FROM iptv_vod WHERE sourceId = ? AND groupTitle = ?");
                    try {
                        statement.c(1, queryTime);
                        statement.I(2, queryKey);
                        ArrayList arrayList = new ArrayList();
                        while (statement.T()) {
                            arrayList.add(statement.h(0));
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                case 4: {
                    // The statement runs once through T(), and Unit.INSTANCE is returned however many rows
                    // were deleted.
                    gc0 statement = connection.c0("DELETE FROM iptv_vod WHERE sourceId = ? AND groupTitle = ?");
                    try {
                        statement.c(1, queryTime);
                        statement.I(2, queryKey);
                        statement.T();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                case 5: {
                    // Parameter 1 is profileId and parameter 2 is watch_later.type. GROUP BY
                    // collapses a stream saved more than once into one row. The result holds at
                    // most 60 entries, newest addedAt first.
                    gc0 statement = connection.c0("SELECT v.* FROM iptv_vod v\n              INNER JOIN watch_later w ON v.sourceId = w.sourceId AND v.streamId = w.streamId\n              WHERE w.profileId = ? AND w.type = ?\n              GROUP BY v.streamId ORDER BY w.addedAt DESC LIMIT 60");
                    try {
                        statement.c(1, queryTime);
                        statement.I(2, queryKey);
                        int idIndex = mY.s(statement, "id");
                        int sourceIdIndex = mY.s(statement, "sourceId");
                        int streamIdIndex = mY.s(statement, "streamId");
                        int nameIndex = mY.s(statement, "name");
                        int streamUrlIndex = mY.s(statement, "streamUrl");
                        int coverUrlIndex = mY.s(statement, "coverUrl");
                        int groupTitleIndex = mY.s(statement, "groupTitle");
                        int typeIndex = mY.s(statement, "type");
                        int plotIndex = mY.s(statement, "plot");
                        int yearIndex = mY.s(statement, "year");
                        int genreIndex = mY.s(statement, "genre");
                        int directorIndex = mY.s(statement, "director");
                        int actorsIndex = mY.s(statement, "actors");
                        int ratingIndex = mY.s(statement, "rating");
                        int durationSecsIndex = mY.s(statement, "durationSecs");
                        int seriesIdIndex = mY.s(statement, "seriesId");
                        int seasonIndex = mY.s(statement, "season");
                        int episodeIndex = mY.s(statement, "episode");
                        int episodeTitleIndex = mY.s(statement, "episodeTitle");
                        int containerExtensionIndex = mY.s(statement, "containerExtension");
                        int addedAtIndex = mY.s(statement, "addedAt");
                        ArrayList arrayList = new ArrayList();
                        while (statement.T()) {
                            // Season and episode are read as long and narrowed to int.
                            arrayList.add(new IptvVodEntity(statement.H(idIndex), statement.H(sourceIdIndex), statement.h(streamIdIndex), statement.h(nameIndex), statement.h(streamUrlIndex), statement.h(coverUrlIndex), statement.h(groupTitleIndex), statement.h(typeIndex), statement.h(plotIndex), statement.h(yearIndex), statement.h(genreIndex), statement.h(directorIndex), statement.h(actorsIndex), statement.h(ratingIndex), statement.H(durationSecsIndex), statement.h(seriesIdIndex), (int) statement.H(seasonIndex), (int) statement.H(episodeIndex), statement.h(episodeTitleIndex), statement.h(containerExtensionIndex), statement.H(addedAtIndex)));
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                // Every queryKind other than 0 to 5, negatives included, runs this watch_history
                // lookup.
                default: {
                    gc0 statement = connection.c0("SELECT * FROM watch_history WHERE profileId = ? AND streamUrl = ? LIMIT 1");
                    try {
                        statement.c(1, queryTime);
                        statement.I(2, queryKey);
                        int profileIdIndex = mY.s(statement, "profileId");
                        int streamUrlIndex = mY.s(statement, "streamUrl");
                        int nameIndex = mY.s(statement, "name");
                        int coverUrlIndex = mY.s(statement, "coverUrl");
                        int contentTypeIndex = mY.s(statement, "contentType");
                        int positionMsIndex = mY.s(statement, "positionMs");
                        int durationMsIndex = mY.s(statement, "durationMs");
                        int watchedAtIndex = mY.s(statement, "watchedAt");
                        int magPortalUrlIndex = mY.s(statement, "magPortalUrl");
                        int magMacIndex = mY.s(statement, "magMac");
                        int vodTypeIndex = mY.s(statement, "vodType");
                        int episodeIdIndex = mY.s(statement, "episodeId");
                        if (statement.T()) {
                            watchHistoryEntity = new WatchHistoryEntity(statement.H(profileIdIndex), statement.h(streamUrlIndex), statement.h(nameIndex), statement.h(coverUrlIndex), statement.h(contentTypeIndex), statement.H(positionMsIndex), statement.H(durationMsIndex), statement.H(watchedAtIndex), statement.h(magPortalUrlIndex), statement.h(magMacIndex), statement.h(vodTypeIndex), statement.h(episodeIdIndex));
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
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions from the statements pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails at runtime. The declared RuntimeException return
        // lets callers write throw rethrow(...) to satisfy the compiler.
        throw (T) thrown;
    }
}
