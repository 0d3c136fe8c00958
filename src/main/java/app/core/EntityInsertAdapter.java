package app.core;

import tv.dorrorio.app.data.db.entity.IptvChannelEntity;
import tv.dorrorio.app.data.db.entity.IptvEpgEntity;
import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.db.entity.ProfileEntity;
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;
import tv.dorrorio.app.data.db.entity.WatchLaterEntity;

/**
 * Supplies the SQL and parameter binding for one kind of entity insert, chosen by variant. bind
 * and createQuery must agree: each bind index is the 1-based position of a `?` in the matching
 * query, in the same column order.
 */
public final class EntityInsertAdapter extends CoroutineUtils {
    /**
     * 0 channels, 1 EPG, 2 sources, 3 VOD, 4 and 5 profiles, 6 watch later, 7 profile favorites.
     * Any other value falls through to watch history.
     */
    public final int variant;

    public EntityInsertAdapter(int i) {
        this.variant = i;
    }

    /**
     * Casts obj to the entity type of this variant, so passing another entity type throws
     * ClassCastException. A null statement or entity fails the parameter check before anything is
     * bound.
     */
    @Override
    public final void bind(SQLiteStatement2 statement, Object obj) {
        switch (this.variant) {
            case 0:
                IptvChannelEntity iptvChannelEntity = (IptvChannelEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvChannelEntity, "entity");
                // Index 1 feeds nullif(?, 0) in the query, so an id of 0 is written as NULL.
                statement.bindLong(1, iptvChannelEntity.getId());
                statement.bindLong(2, iptvChannelEntity.getSourceId());
                statement.bindString(3, iptvChannelEntity.getStreamId());
                statement.bindString(4, iptvChannelEntity.getName());
                statement.bindString(5, iptvChannelEntity.getStreamUrl());
                statement.bindString(6, iptvChannelEntity.getLogoUrl());
                statement.bindString(7, iptvChannelEntity.getGroupTitle());
                statement.bindString(8, iptvChannelEntity.getTvgId());
                statement.bindString(9, iptvChannelEntity.getTvgName());
                statement.bindLong(10, iptvChannelEntity.getNumber());
                // Booleans are stored as 1 or 0 because the statement binds only longs and strings
                // here.
                statement.bindLong(11, iptvChannelEntity.isFavorite() ? 1L : 0L);
                statement.bindString(12, iptvChannelEntity.getCatchupSource());
                statement.bindLong(13, iptvChannelEntity.getCatchupDays());
                statement.bindString(14, iptvChannelEntity.getEpgChannelId());
                statement.bindLong(15, iptvChannelEntity.isAdult() ? 1L : 0L);
                statement.bindLong(16, iptvChannelEntity.getAddedDate());
                return;
            case 1:
                IptvEpgEntity iptvEpgEntity = (IptvEpgEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvEpgEntity, "entity");
                statement.bindLong(1, iptvEpgEntity.getId());
                statement.bindString(2, iptvEpgEntity.getChannelId());
                statement.bindString(3, iptvEpgEntity.getTitle());
                statement.bindString(4, iptvEpgEntity.getDescription());
                statement.bindLong(5, iptvEpgEntity.getStartTime());
                statement.bindLong(6, iptvEpgEntity.getEndTime());
                statement.bindString(7, iptvEpgEntity.getCategory());
                statement.bindString(8, iptvEpgEntity.getIconUrl());
                statement.bindString(9, iptvEpgEntity.getRating());
                statement.bindString(10, iptvEpgEntity.getEpisodeNum());
                statement.bindString(11, iptvEpgEntity.getCatchupId());
                return;
            case 2:
                IptvSourceEntity iptvSourceEntity = (IptvSourceEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvSourceEntity, "entity");
                statement.bindLong(1, iptvSourceEntity.getId());
                statement.bindString(2, iptvSourceEntity.getName());
                statement.bindString(3, iptvSourceEntity.getType());
                statement.bindString(4, iptvSourceEntity.getServerUrl());
                statement.bindString(5, iptvSourceEntity.getUsername());
                statement.bindString(6, iptvSourceEntity.getPassword());
                statement.bindString(7, iptvSourceEntity.getM3uUrl());
                statement.bindString(8, iptvSourceEntity.getMagPortalUrl());
                statement.bindString(9, iptvSourceEntity.getMagMac());
                statement.bindString(10, iptvSourceEntity.getMagDeviceId());
                statement.bindString(11, iptvSourceEntity.getMagDeviceId2());
                statement.bindString(12, iptvSourceEntity.getMagSerial());
                statement.bindString(13, iptvSourceEntity.getUserAgent());
                statement.bindString(14, iptvSourceEntity.getReferer());
                statement.bindString(15, iptvSourceEntity.getEpgUrl());
                // Same 1/0 encoding for the enabled flag. Index 17 is the last placeholder of the
                // sources query.
                statement.bindLong(16, iptvSourceEntity.isEnabled() ? 1L : 0L);
                statement.bindLong(17, iptvSourceEntity.getLastSynced());
                return;
            case 3:
                IptvVodEntity iptvVodEntity = (IptvVodEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvVodEntity, "entity");
                statement.bindLong(1, iptvVodEntity.getId());
                statement.bindLong(2, iptvVodEntity.getSourceId());
                statement.bindString(3, iptvVodEntity.getStreamId());
                statement.bindString(4, iptvVodEntity.getName());
                statement.bindString(5, iptvVodEntity.getStreamUrl());
                statement.bindString(6, iptvVodEntity.getCoverUrl());
                statement.bindString(7, iptvVodEntity.getGroupTitle());
                statement.bindString(8, iptvVodEntity.getType());
                statement.bindString(9, iptvVodEntity.getPlot());
                statement.bindString(10, iptvVodEntity.getYear());
                statement.bindString(11, iptvVodEntity.getGenre());
                statement.bindString(12, iptvVodEntity.getDirector());
                statement.bindString(13, iptvVodEntity.getActors());
                statement.bindString(14, iptvVodEntity.getRating());
                statement.bindLong(15, iptvVodEntity.getDurationSecs());
                statement.bindString(16, iptvVodEntity.getSeriesId());
                statement.bindLong(17, iptvVodEntity.getSeason());
                statement.bindLong(18, iptvVodEntity.getEpisode());
                statement.bindString(19, iptvVodEntity.getEpisodeTitle());
                statement.bindString(20, iptvVodEntity.getContainerExtension());
                statement.bindLong(21, iptvVodEntity.getAddedAt());
                return;
            case 4:
                ProfileEntity profileEntity = (ProfileEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileEntity, "entity");
                statement.bindLong(1, profileEntity.getId());
                statement.bindString(2, profileEntity.getName());
                statement.bindLong(3, profileEntity.getColorIdx());
                statement.bindString(4, profileEntity.getStartupTab());
                statement.bindLong(5, profileEntity.getCreatedAt());
                return;
            // Binds exactly like variant 4; the two differ only in the conflict clause of their
            // queries.
            case 5:
                ProfileEntity profileEntity2 = (ProfileEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileEntity2, "entity");
                statement.bindLong(1, profileEntity2.getId());
                statement.bindString(2, profileEntity2.getName());
                statement.bindLong(3, profileEntity2.getColorIdx());
                statement.bindString(4, profileEntity2.getStartupTab());
                statement.bindLong(5, profileEntity2.getCreatedAt());
                return;
            case 6:
                WatchLaterEntity watchLaterEntity = (WatchLaterEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(watchLaterEntity, "entity");
                // No id column here: watch-later rows bind their fields straight from index 1,
                // matching a query without nullif.
                statement.bindLong(1, watchLaterEntity.getProfileId());
                statement.bindLong(2, watchLaterEntity.getSourceId());
                statement.bindString(3, watchLaterEntity.getStreamId());
                statement.bindString(4, watchLaterEntity.getType());
                statement.bindLong(5, watchLaterEntity.getAddedAt());
                return;
            case 7:
                ProfileFavoriteEntity profileFavoriteEntity = (ProfileFavoriteEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileFavoriteEntity, "entity");
                statement.bindLong(1, profileFavoriteEntity.getProfileId());
                statement.bindLong(2, profileFavoriteEntity.getSourceId());
                statement.bindString(3, profileFavoriteEntity.getStreamId());
                return;
            // Reached for every variant outside 0 to 7, so an unexpected variant binds watch
            // history, not an error.
            default:
                WatchHistoryEntity watchHistoryEntity = (WatchHistoryEntity) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(watchHistoryEntity, "entity");
                statement.bindLong(1, watchHistoryEntity.getProfileId());
                statement.bindString(2, watchHistoryEntity.getStreamUrl());
                statement.bindString(3, watchHistoryEntity.getName());
                statement.bindString(4, watchHistoryEntity.getCoverUrl());
                statement.bindString(5, watchHistoryEntity.getContentType());
                statement.bindLong(6, watchHistoryEntity.getPositionMs());
                statement.bindLong(7, watchHistoryEntity.getDurationMs());
                statement.bindLong(8, watchHistoryEntity.getWatchedAt());
                statement.bindString(9, watchHistoryEntity.getMagPortalUrl());
                statement.bindString(10, watchHistoryEntity.getMagMac());
                statement.bindString(11, watchHistoryEntity.getVodType());
                statement.bindString(12, watchHistoryEntity.getEpisodeId());
                return;
        }
    }

    /**
     * Each query lists its columns explicitly, so adding a column means adding a placeholder here
     * and a bind at the same index.
     */
    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL. On conflict, OR REPLACE deletes the
                // clashing row and inserts the new one.
                return "INSERT OR REPLACE INTO `iptv_channels` (`id`,`sourceId`,`streamId`,`name`,`streamUrl`,`logoUrl`,`groupTitle`,`tvgId`,`tvgName`,`number`,`isFavorite`,`catchupSource`,`catchupDays`,`epgChannelId`,`isAdult`,`addedDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `iptv_epg` (`id`,`channelId`,`title`,`description`,`startTime`,`endTime`,`category`,`iconUrl`,`rating`,`episodeNum`,`catchupId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `iptv_sources` (`id`,`name`,`type`,`serverUrl`,`username`,`password`,`m3uUrl`,`magPortalUrl`,`magMac`,`magDeviceId`,`magDeviceId2`,`magSerial`,`userAgent`,`referer`,`epgUrl`,`isEnabled`,`lastSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `iptv_vod` (`id`,`sourceId`,`streamId`,`name`,`streamUrl`,`coverUrl`,`groupTitle`,`type`,`plot`,`year`,`genre`,`director`,`actors`,`rating`,`durationSecs`,`seriesId`,`season`,`episode`,`episodeTitle`,`containerExtension`,`addedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // OR ABORT makes a conflicting profile insert fail and roll back that statement
                // instead of overwriting the existing row.
                return "INSERT OR ABORT INTO `profiles` (`id`,`name`,`colorIdx`,`startupTab`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
            case 5:
                // Same columns as variant 4, but a conflicting profile is replaced.
                return "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`colorIdx`,`startupTab`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `watch_later` (`profileId`,`sourceId`,`streamId`,`type`,`addedAt`) VALUES (?,?,?,?,?)";
            case 7:
                // OR IGNORE leaves an existing favorite untouched, so inserting a duplicate is a
                // silent no-op.
                return "INSERT OR IGNORE INTO `profile_favorites` (`profileId`,`sourceId`,`streamId`) VALUES (?,?,?)";
            default:
                // Twelve placeholders map to bind indexes 1 to 12 in the default branch.
                return "INSERT OR REPLACE INTO `watch_history` (`profileId`,`streamUrl`,`name`,`coverUrl`,`contentType`,`positionMs`,`durationMs`,`watchedAt`,`magPortalUrl`,`magMac`,`vodType`,`episodeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
