package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;
import app.core.Ob0;
import app.core.SH;
import app.core.gc0;
import app.core.mY;
import kotlin.jvm.functions.Function1;

public final class EntityQuery implements Function1 {
    public final int kind;
    public final String query;
    public final long id;
    public final List params;

    public EntityQuery(String query, long id, List params, int kind) {
        this.kind = kind;
        this.query = query;
        this.id = id;
        this.params = params;
    }

    @Override
    public final Object invoke(Object raw) {
        try {
            int kind = this.kind;
            long id = this.id;
            switch (kind) {
                case 0: {
                    List params = this.params;
                    Ob0 connection = (Ob0) raw;
                    SH.v(connection, "_connection");
                    gc0 statement = connection.c0(query);
                    ArrayList result;
                    try {
                        statement.c(1, id);
                        Iterator iterator = params.iterator();
                        int index = 2;
                        while (iterator.hasNext()) {
                            statement.I(index, (String) iterator.next());
                            index++;
                        }
                        result = new ArrayList<>();
                        while (statement.T()) {
                            result.add(statement.h(0));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                case 1: {
                    List params = this.params;
                    Ob0 connection = (Ob0) raw;
                    SH.v(connection, "_connection");
                    gc0 statement = connection.c0(query);
                    ArrayList result;
                    try {
                        statement.c(1, id);
                        Iterator iterator = params.iterator();
                        int index = 2;
                        while (iterator.hasNext()) {
                            statement.I(index, (String) iterator.next());
                            index++;
                        }
                        int colId = mY.s(statement, "");
                        int colSourceId = mY.s(statement, "sourceId");
                        int colStreamId = mY.s(statement, "streamId");
                        int colName = mY.s(statement, "name");
                        int colStreamUrl = mY.s(statement, "streamUrl");
                        int colCoverUrl = mY.s(statement, "coverUrl");
                        int colGroupTitle = mY.s(statement, "groupTitle");
                        int colType = mY.s(statement, "type");
                        int colPlot = mY.s(statement, "plot");
                        int colYear = mY.s(statement, "year");
                        int colGenre = mY.s(statement, "genre");
                        int colDirector = mY.s(statement, "director");
                        int colActors = mY.s(statement, "actors");
                        int colRating = mY.s(statement, "rating");
                        int colDurationSecs = mY.s(statement, "durationSecs");
                        int colSeriesId = mY.s(statement, "seriesId");
                        int colSeason = mY.s(statement, "season");
                        int colEpisode = mY.s(statement, "episode");
                        int colEpisodeTitle = mY.s(statement, "episodeTitle");
                        int colContainerExtension = mY.s(statement, "containerExtension");
                        int colAddedAt = mY.s(statement, "addedAt");
                        result = new ArrayList<>();
                        while (statement.T()) {
                            long rowId = statement.H(colId);
                            long sourceId = statement.H(colSourceId);
                            String streamId = statement.h(colStreamId);
                            String name = statement.h(colName);
                            String streamUrl = statement.h(colStreamUrl);
                            String coverUrl = statement.h(colCoverUrl);
                            String groupTitle = statement.h(colGroupTitle);
                            String type = statement.h(colType);
                            String plot = statement.h(colPlot);
                            String year = statement.h(colYear);
                            String genre = statement.h(colGenre);
                            String director = statement.h(colDirector);
                            String actors = statement.h(colActors);
                            String rating = statement.h(colRating);
                            long durationSecs = statement.H(colDurationSecs);
                            String seriesId = statement.h(colSeriesId);
                            int season = (int) statement.H(colSeason);
                            int episode = (int) statement.H(colEpisode);
                            String episodeTitle = statement.h(colEpisodeTitle);
                            String containerExtension = statement.h(colContainerExtension);
                            long addedAt = statement.H(colAddedAt);
                            result.add(new IptvVodEntity(rowId, sourceId, streamId, name, streamUrl, coverUrl, groupTitle, type, plot, year, genre, director, actors, rating, durationSecs, seriesId, season, episode, episodeTitle, containerExtension, addedAt));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                default: {
                    List params = this.params;
                    Ob0 connection = (Ob0) raw;
                    SH.v(connection, "_connection");
                    gc0 statement = connection.c0(query);
                    ArrayList result;
                    try {
                        statement.c(1, id);
                        Iterator iterator = params.iterator();
                        int index = 2;
                        while (iterator.hasNext()) {
                            statement.I(index, (String) iterator.next());
                            index++;
                        }
                        int colProfileId = mY.s(statement, "profileId");
                        int colStreamUrl = mY.s(statement, "streamUrl");
                        int colName = mY.s(statement, "name");
                        int colCoverUrl = mY.s(statement, "coverUrl");
                        int colContentType = mY.s(statement, "contentType");
                        int colPositionMs = mY.s(statement, "positionMs");
                        int colDurationMs = mY.s(statement, "durationMs");
                        int colWatchedAt = mY.s(statement, "watchedAt");
                        int colMagPortalUrl = mY.s(statement, "magPortalUrl");
                        int colBlank1 = mY.s(statement, "");
                        int colBlank2 = mY.s(statement, "");
                        int colEpisodeId = mY.s(statement, "episodeId");
                        result = new ArrayList<>();
                        while (statement.T()) {
                            long profileId = statement.H(colProfileId);
                            String streamUrl = statement.h(colStreamUrl);
                            String name = statement.h(colName);
                            String coverUrl = statement.h(colCoverUrl);
                            String contentType = statement.h(colContentType);
                            long positionMs = statement.H(colPositionMs);
                            long durationMs = statement.H(colDurationMs);
                            long watchedAt = statement.H(colWatchedAt);
                            String magPortalUrl = statement.h(colMagPortalUrl);
                            String blank1 = statement.h(colBlank1);
                            String blank2 = statement.h(colBlank2);
                            String episodeId = statement.h(colEpisodeId);
                            result.add(new WatchHistoryEntity(profileId, streamUrl, name, coverUrl, contentType, positionMs, durationMs, watchedAt, magPortalUrl, blank1, blank2, episodeId));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
            }
        } catch (Throwable e) { throw sneakyThrow(e); }
    }
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T { throw (T) thrown; }
}
