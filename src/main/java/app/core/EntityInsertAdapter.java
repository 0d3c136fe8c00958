/*
 * One Room insert adapter covering several tables, chosen by the integer given at construction.
 * createQuery returns the INSERT statement for that variant, and bind fills the statement's
 * placeholders from an entity in the same column order, so the two switches must stay aligned case
 * by case. Cases 4 and 5 both write profiles and differ only in conflict handling (abort versus
 * replace); case 7 ignores conflicts, and all other cases replace. A value outside 0 to 7 falls to
 * the watch-history branch in both methods.
 */
package app.core;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import tv.dorrorio.app.data.db.entity.IptvChannelEntity;
import tv.dorrorio.app.data.db.entity.IptvEpgEntity;
import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.db.entity.ProfileEntity;
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;
import tv.dorrorio.app.data.db.entity.WatchLaterEntity;

public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    /**
     * Selects the table for both bind and createQuery; it is final, so one instance always writes
     * the same table.
     */
    public final int variant;

    /**
     * There is no range check: 8 or any unmatched value, including a negative one, behaves as the
     * default watch-history case.
     */
    public EntityInsertAdapter(int i) {
        this.variant = i;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        switch (this.variant) {
            case 0:
                // Channel rows bind 16 values, matching the 16 columns and 16 placeholders of the
                // case 0 query.
                IptvChannelEntity iptvChannelEntity = (IptvChannelEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvChannelEntity, "entity");
                // Index 1 feeds nullif(?, 0) in the query, so an entity whose id is 0 is inserted
                // with NULL in the id column rather than 0.
                statement.bindLong(1, iptvChannelEntity.getId());
                statement.bindLong(2, iptvChannelEntity.getSourceId());
                statement.bindText(3, iptvChannelEntity.getStreamId());
                statement.bindText(4, iptvChannelEntity.getName());
                statement.bindText(5, iptvChannelEntity.getStreamUrl());
                statement.bindText(6, iptvChannelEntity.getLogoUrl());
                statement.bindText(7, iptvChannelEntity.getGroupTitle());
                statement.bindText(8, iptvChannelEntity.getTvgId());
                statement.bindText(9, iptvChannelEntity.getTvgName());
                statement.bindLong(10, iptvChannelEntity.getNumber());
                // Booleans are written as the integers 1 and 0; isAdult at index 15 uses the same
                // encoding.
                statement.bindLong(11, iptvChannelEntity.isFavorite() ? 1L : 0L);
                statement.bindText(12, iptvChannelEntity.getCatchupSource());
                statement.bindLong(13, iptvChannelEntity.getCatchupDays());
                statement.bindText(14, iptvChannelEntity.getEpgChannelId());
                statement.bindLong(15, iptvChannelEntity.isAdult() ? 1L : 0L);
                // addedDate is bound as a long exactly as the entity holds it; no unit conversion
                // happens here.
                statement.bindLong(16, iptvChannelEntity.getAddedDate());
                return;
            case 1:
                // EPG rows bind 11 values, again with the id first so that it goes through nullif.
                IptvEpgEntity iptvEpgEntity = (IptvEpgEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvEpgEntity, "entity");
                statement.bindLong(1, iptvEpgEntity.getId());
                statement.bindText(2, iptvEpgEntity.getChannelId());
                statement.bindText(3, iptvEpgEntity.getTitle());
                statement.bindText(4, iptvEpgEntity.getDescription());
                // Start and end times are bound as raw longs; ordering or overlap between them is
                // not checked here.
                statement.bindLong(5, iptvEpgEntity.getStartTime());
                statement.bindLong(6, iptvEpgEntity.getEndTime());
                statement.bindText(7, iptvEpgEntity.getCategory());
                statement.bindText(8, iptvEpgEntity.getIconUrl());
                statement.bindText(9, iptvEpgEntity.getRating());
                statement.bindText(10, iptvEpgEntity.getEpisodeNum());
                statement.bindText(11, iptvEpgEntity.getCatchupId());
                return;
            case 2:
                // Source rows bind 17 values, including login and device fields, as the entity
                // holds them with no transformation; isEnabled becomes 1 or 0 at index 16.
                IptvSourceEntity iptvSourceEntity = (IptvSourceEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvSourceEntity, "entity");
                statement.bindLong(1, iptvSourceEntity.getId());
                statement.bindText(2, iptvSourceEntity.getName());
                statement.bindText(3, iptvSourceEntity.getType());
                statement.bindText(4, iptvSourceEntity.getServerUrl());
                statement.bindText(5, iptvSourceEntity.getUsername());
                statement.bindText(6, iptvSourceEntity.getPassword());
                statement.bindText(7, iptvSourceEntity.getM3uUrl());
                statement.bindText(8, iptvSourceEntity.getMagPortalUrl());
                statement.bindText(9, iptvSourceEntity.getMagMac());
                statement.bindText(10, iptvSourceEntity.getMagDeviceId());
                statement.bindText(11, iptvSourceEntity.getMagDeviceId2());
                statement.bindText(12, iptvSourceEntity.getMagSerial());
                statement.bindText(13, iptvSourceEntity.getUserAgent());
                statement.bindText(14, iptvSourceEntity.getReferer());
                statement.bindText(15, iptvSourceEntity.getEpgUrl());
                statement.bindLong(16, iptvSourceEntity.isEnabled() ? 1L : 0L);
                statement.bindLong(17, iptvSourceEntity.getLastSynced());
                return;
            case 3:
                // VOD rows bind 21 values; year and rating are written as text while durationSecs,
                // season and episode are written as integers.
                IptvVodEntity iptvVodEntity = (IptvVodEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvVodEntity, "entity");
                statement.bindLong(1, iptvVodEntity.getId());
                statement.bindLong(2, iptvVodEntity.getSourceId());
                statement.bindText(3, iptvVodEntity.getStreamId());
                statement.bindText(4, iptvVodEntity.getName());
                statement.bindText(5, iptvVodEntity.getStreamUrl());
                statement.bindText(6, iptvVodEntity.getCoverUrl());
                statement.bindText(7, iptvVodEntity.getGroupTitle());
                statement.bindText(8, iptvVodEntity.getType());
                statement.bindText(9, iptvVodEntity.getPlot());
                statement.bindText(10, iptvVodEntity.getYear());
                statement.bindText(11, iptvVodEntity.getGenre());
                statement.bindText(12, iptvVodEntity.getDirector());
                statement.bindText(13, iptvVodEntity.getActors());
                statement.bindText(14, iptvVodEntity.getRating());
                // durationSecs is a count of seconds, unlike the millisecond fields in the
                // watch-history branch.
                statement.bindLong(15, iptvVodEntity.getDurationSecs());
                statement.bindText(16, iptvVodEntity.getSeriesId());
                statement.bindLong(17, iptvVodEntity.getSeason());
                statement.bindLong(18, iptvVodEntity.getEpisode());
                statement.bindText(19, iptvVodEntity.getEpisodeTitle());
                statement.bindText(20, iptvVodEntity.getContainerExtension());
                statement.bindLong(21, iptvVodEntity.getAddedAt());
                return;
            case 4:
                // Same bindings as case 5: only the query's conflict clause differs, so with this
                // variant an insert that clashes with an existing profile fails, while case 5
                // replaces the row.
                ProfileEntity profileEntity = (ProfileEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileEntity, "entity");
                statement.bindLong(1, profileEntity.getId());
                statement.bindText(2, profileEntity.getName());
                statement.bindLong(3, profileEntity.getColorIdx());
                statement.bindText(4, profileEntity.getStartupTab());
                statement.bindLong(5, profileEntity.getCreatedAt());
                return;
            case 5:
                ProfileEntity profileEntity2 = (ProfileEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileEntity2, "entity");
                statement.bindLong(1, profileEntity2.getId());
                statement.bindText(2, profileEntity2.getName());
                statement.bindLong(3, profileEntity2.getColorIdx());
                statement.bindText(4, profileEntity2.getStartupTab());
                statement.bindLong(5, profileEntity2.getCreatedAt());
                return;
            case 6:
                // Watch-later rows have no id column, so all five values bind straight through and
                // a profileId of 0 is stored as 0.
                WatchLaterEntity watchLaterEntity = (WatchLaterEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(watchLaterEntity, "entity");
                statement.bindLong(1, watchLaterEntity.getProfileId());
                statement.bindLong(2, watchLaterEntity.getSourceId());
                statement.bindText(3, watchLaterEntity.getStreamId());
                statement.bindText(4, watchLaterEntity.getType());
                statement.bindLong(5, watchLaterEntity.getAddedAt());
                return;
            case 7:
                // Favourite rows bind only three columns; with the INSERT OR IGNORE query a
                // conflicting row is skipped and no error is raised.
                ProfileFavoriteEntity profileFavoriteEntity = (ProfileFavoriteEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileFavoriteEntity, "entity");
                statement.bindLong(1, profileFavoriteEntity.getProfileId());
                statement.bindLong(2, profileFavoriteEntity.getSourceId());
                statement.bindText(3, profileFavoriteEntity.getStreamId());
                return;
            default:
                // Reached for variant 8 and any other unmatched value. Watch-history rows bind 12
                // values, with the playback position, duration and watch time as longs and the
                // portal and MAC fields as text.
                WatchHistoryEntity watchHistoryEntity = (WatchHistoryEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(watchHistoryEntity, "entity");
                statement.bindLong(1, watchHistoryEntity.getProfileId());
                statement.bindText(2, watchHistoryEntity.getStreamUrl());
                statement.bindText(3, watchHistoryEntity.getName());
                statement.bindText(4, watchHistoryEntity.getCoverUrl());
                statement.bindText(5, watchHistoryEntity.getContentType());
                // Position and duration are in milliseconds as named; for example a position of
                // 90000 with a duration of 180000 is stored as those two numbers, with no ratio
                // computed.
                statement.bindLong(6, watchHistoryEntity.getPositionMs());
                statement.bindLong(7, watchHistoryEntity.getDurationMs());
                statement.bindLong(8, watchHistoryEntity.getWatchedAt());
                statement.bindText(9, watchHistoryEntity.getMagPortalUrl());
                statement.bindText(10, watchHistoryEntity.getMagMac());
                statement.bindText(11, watchHistoryEntity.getVodType());
                statement.bindText(12, watchHistoryEntity.getEpisodeId());
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL; OR REPLACE means a row that clashes on
                // a uniqueness constraint is deleted and this one inserted.
                return "INSERT OR REPLACE INTO `iptv_channels` (`id`,`sourceId`,`streamId`,`name`,`streamUrl`,`logoUrl`,`groupTitle`,`tvgId`,`tvgName`,`number`,`isFavorite`,`catchupSource`,`catchupDays`,`epgChannelId`,`isAdult`,`addedDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `iptv_epg` (`id`,`channelId`,`title`,`description`,`startTime`,`endTime`,`category`,`iconUrl`,`rating`,`episodeNum`,`catchupId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `iptv_sources` (`id`,`name`,`type`,`serverUrl`,`username`,`password`,`m3uUrl`,`magPortalUrl`,`magMac`,`magDeviceId`,`magDeviceId2`,`magSerial`,`userAgent`,`referer`,`epgUrl`,`isEnabled`,`lastSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `iptv_vod` (`id`,`sourceId`,`streamId`,`name`,`streamUrl`,`coverUrl`,`groupTitle`,`type`,`plot`,`year`,`genre`,`director`,`actors`,`rating`,`durationSecs`,`seriesId`,`season`,`episode`,`episodeTitle`,`containerExtension`,`addedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // OR ABORT: a conflicting insert raises an error and undoes this statement's
                // changes instead of overwriting the existing profile.
                return "INSERT OR ABORT INTO `profiles` (`id`,`name`,`colorIdx`,`startupTab`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
            case 5:
                // Same columns as case 4, but a conflicting profile is replaced.
                return "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`colorIdx`,`startupTab`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
            case 6:
                // No id column and so no nullif; REPLACE drops any row that clashes on a unique
                // constraint before inserting.
                return "INSERT OR REPLACE INTO `watch_later` (`profileId`,`sourceId`,`streamId`,`type`,`addedAt`) VALUES (?,?,?,?,?)";
            case 7:
                // OR IGNORE skips a conflicting row silently, so inserting a favourite whose row
                // already clashes leaves the table unchanged.
                return "INSERT OR IGNORE INTO `profile_favorites` (`profileId`,`sourceId`,`streamId`) VALUES (?,?,?)";
            default:
                // Default query, paired with bind's default branch; 12 columns and 12
                // placeholders.
                return "INSERT OR REPLACE INTO `watch_history` (`profileId`,`streamUrl`,`name`,`coverUrl`,`contentType`,`positionMs`,`durationMs`,`watchedAt`,`magPortalUrl`,`magMac`,`vodType`,`episodeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
