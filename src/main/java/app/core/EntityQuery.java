/*
 * Runs a prepared SQL query on a SQLite connection and collects every row into a new list. The row
 * shape depends on kind: 0 collects the first column as text, 1 builds IptvVodEntity objects, and
 * any other value builds WatchHistoryEntity objects. Every branch binds id to the first
 * placeholder and the params strings to the ones after it, steps through all rows, and closes the
 * statement in a finally block. The class acts as a Function1 whose argument is the connection, so
 * the caller chooses which connection and thread run the query.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tv.dorrorio.app.data.db.entity.IptvVodEntity;
import tv.dorrorio.app.data.db.entity.WatchHistoryEntity;

public final class EntityQuery implements Function1 {
    /**
     * Chooses the row mapping in invoke: 0 reads a single text column, 1 builds IptvVodEntity
     * rows, and any other value builds WatchHistoryEntity rows.
     */
    public final int kind;
    /**
     * The query needs one placeholder for id followed by one placeholder for each entry in params,
     * in that order.
     */
    public final String query;
    /**
     * Bound as a long to placeholder 1 in every branch.
     */
    public final long id;
    /**
     * Bound as text to placeholders 2, 3 and so on, in iteration order. Each element is cast to
     * String, so an element of another type throws ClassCastException during binding.
     */
    public final List params;

    /**
     * The parameters arrive in (query, id, params, kind) order, which differs from the field
     * order: kind comes last.
     */
    public EntityQuery(String query, long id, List params, int kind) {
        this.kind = kind;
        this.query = query;
        this.id = id;
        this.params = params;
    }

    /**
     * Returns a freshly built ArrayList. The whole body sits inside a catch-all that rethrows
     * through sneakyThrow, so any Throwable, checked or unchecked, leaves invoke as the same
     * object without being wrapped.
     */
    @Override
    public final Object invoke(Object raw) {
        try {
            int kind = this.kind;
            long id = this.id;
            switch (kind) {
                case 0: {
                    List params = this.params;
                    SQLiteConnection connection = (SQLiteConnection) raw;
                    // A null connection fails here, before anything is prepared, so no statement
                    // is left open.
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // A new statement is prepared on each call and is not cached. The finally
                    // block below is its only release.
                    SQLiteStatement statement = connection.prepare(query);
                    ArrayList result;
                    try {
                        // SQLite placeholders are 1-based, so id takes slot 1 and params start at
                        // slot 2.
                        statement.bindLong(1, id);
                        Iterator iterator = params.iterator();
                        // For example, params ["en", "fr"] binds "en" to slot 2 and "fr" to slot
                        // 3. An empty params list binds only id.
                        int index = 2;
                        while (iterator.hasNext()) {
                            statement.bindText(index, (String) iterator.next());
                            index++;
                        }
                        result = new ArrayList<>();
                        // step returns false when no rows remain, so a query with no matches
                        // yields an empty list rather than null.
                        while (statement.step()) {
                            // Reads column 0 by position, whatever its name, so the first column
                            // the query selects is the value collected.
                            result.add(statement.getText(0));
                        }
                    } finally {
                        // Closing in finally releases the statement even when binding, stepping or
                        // reading throws. The exception then continues out through the catch-all.
                        statement.close();
                    }
                    return result;
                }
                case 1: {
                    List params = this.params;
                    SQLiteConnection connection = (SQLiteConnection) raw;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SQLiteStatement statement = connection.prepare(query);
                    ArrayList result;
                    try {
                        statement.bindLong(1, id);
                        Iterator iterator = params.iterator();
                        int index = 2;
                        while (iterator.hasNext()) {
                            statement.bindText(index, (String) iterator.next());
                            index++;
                        }
                        // Each index is resolved by name once, before the row loop.
                        // getColumnIndexOrThrow throws if a named column is missing from the
                        // result, so a query that selects fewer columns fails before any row is
                        // read.
                        int colId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "");
                        int colSourceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceId");
                        int colStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamId");
                        int colName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int colStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
                        int colCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coverUrl");
                        int colGroupTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupTitle");
                        int colType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                        int colPlot = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "plot");
                        int colYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
                        int colGenre = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
                        int colDirector = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "director");
                        int colActors = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actors");
                        int colRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                        int colDurationSecs = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "durationSecs");
                        int colSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seriesId");
                        int colSeason = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season");
                        int colEpisode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode");
                        int colEpisodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeTitle");
                        int colContainerExtension = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "containerExtension");
                        int colAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                        // A new list is built on every call and handed to the caller.
                        result = new ArrayList<>();
                        while (statement.step()) {
                            long rowId = statement.getLong(colId);
                            long sourceId = statement.getLong(colSourceId);
                            String streamId = statement.getText(colStreamId);
                            String name = statement.getText(colName);
                            String streamUrl = statement.getText(colStreamUrl);
                            String coverUrl = statement.getText(colCoverUrl);
                            String groupTitle = statement.getText(colGroupTitle);
                            String type = statement.getText(colType);
                            String plot = statement.getText(colPlot);
                            String year = statement.getText(colYear);
                            String genre = statement.getText(colGenre);
                            String director = statement.getText(colDirector);
                            String actors = statement.getText(colActors);
                            String rating = statement.getText(colRating);
                            long durationSecs = statement.getLong(colDurationSecs);
                            String seriesId = statement.getText(colSeriesId);
                            // season and episode are read as 64-bit values and cast to int, which
                            // keeps only the low 32 bits; for example, 4294967297 becomes 1.
                            int season = (int) statement.getLong(colSeason);
                            int episode = (int) statement.getLong(colEpisode);
                            String episodeTitle = statement.getText(colEpisodeTitle);
                            String containerExtension = statement.getText(colContainerExtension);
                            long addedAt = statement.getLong(colAddedAt);
                            // The constructor arguments follow the order of the reads above.
                            // Swapping two values of the same type puts them in the wrong fields
                            // without raising any error.
                            result.add(new IptvVodEntity(rowId, sourceId, streamId, name, streamUrl, coverUrl, groupTitle, type, plot, year, genre, director, actors, rating, durationSecs, seriesId, season, episode, episodeTitle, containerExtension, addedAt));
                        }
                    } finally {
                        statement.close();
                    }
                    return result;
                }
                default: {
                    List params = this.params;
                    SQLiteConnection connection = (SQLiteConnection) raw;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SQLiteStatement statement = connection.prepare(query);
                    ArrayList result;
                    try {
                        statement.bindLong(1, id);
                        Iterator iterator = params.iterator();
                        int index = 2;
                        while (iterator.hasNext()) {
                            statement.bindText(index, (String) iterator.next());
                            index++;
                        }
                        // Follows the same pattern as branch 1: every column index is resolved
                        // once, and a missing named column throws before the first step.
                        int colProfileId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileId");
                        int colStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
                        int colName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int colCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coverUrl");
                        int colContentType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contentType");
                        int colPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "positionMs");
                        int colDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "durationMs");
                        int colWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "watchedAt");
                        int colMagPortalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "magPortalUrl");
                        int colBlank1 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "");
                        int colBlank2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "");
                        int colEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episodeId");
                        result = new ArrayList<>();
                        while (statement.step()) {
                            long profileId = statement.getLong(colProfileId);
                            String streamUrl = statement.getText(colStreamUrl);
                            String name = statement.getText(colName);
                            String coverUrl = statement.getText(colCoverUrl);
                            String contentType = statement.getText(colContentType);
                            // positionMs, durationMs and watchedAt are read as longs; profileId is
                            // also a long, and every other column is read as text.
                            long positionMs = statement.getLong(colPositionMs);
                            long durationMs = statement.getLong(colDurationMs);
                            long watchedAt = statement.getLong(colWatchedAt);
                            String magPortalUrl = statement.getText(colMagPortalUrl);
                            String blank1 = statement.getText(colBlank1);
                            String blank2 = statement.getText(colBlank2);
                            String episodeId = statement.getText(colEpisodeId);
                            // The argument order must match the twelve reads above one for one.
                            result.add(new WatchHistoryEntity(profileId, streamUrl, name, coverUrl, contentType, positionMs, durationMs, watchedAt, magPortalUrl, blank1, blank2, episodeId));
                        }
                    } finally {
                        // The statement is closed in finally here too, so an error while mapping a
                        // row does not leave it open.
                        statement.close();
                    }
                    return result;
                }
            }
        } catch (Throwable e) { throw sneakyThrow(e); }
    }
    /**
     * Rethrows any Throwable without wrapping it. The cast to T is unchecked and erased, so the
     * original exception object propagates. Declaring a return type lets the caller write throw
     * sneakyThrow(e), which marks the catch path as never returning normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T { throw (T) thrown; }
}
