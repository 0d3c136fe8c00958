/*
 * Data access for the iptv_vod table, built on Room's DBUtil and FlowUtil helpers. Each suspending
 * method passes a query block to DBUtil.performSuspending on the shared database. The block runs
 * either read-only without a transaction (true, false) or as a write inside a transaction (false,
 * true). The three observe methods return Flows that re-run their query when iptv_vod changes.
 * Inline SELECT * blocks map rows through readVods. Other queries go to DbQueryFunction,
 * IptvQueryFunction, EntityQuery or VodQuery objects, which receive the arguments plus an integer
 * code.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;
import tv.dorrorio.app.data.db.entity.IptvVodEntity;

public final class ProfileDao implements ProbeStatus {
    public final IptvDatabase_Impl __db;
    /**
     * Insert adapter created once with code 3 and reused by every insertAll call.
     */
    public final EntityInsertAdapter __insertAdapterOfProfileEntity;

    public ProfileDao(IptvDatabase_Impl iptvDatabase_Impl) {
        Intrinsics.checkNotNullParameter(iptvDatabase_Impl, "__db");
        this.__db = iptvDatabase_Impl;
        this.__insertAdapterOfProfileEntity = new EntityInsertAdapter(3);
    }

    public final Object deleteById(long j, Continuation continuation3) {
        // Runs as a write in a transaction. The block's own result is dropped, and Unit is
        // returned unless the call suspends.
        Object result = DBUtil.performSuspending(this.__db, false, true, new DbQueryFunction(j, 12), continuation3);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object insertAll(List list, Continuation continuation3) {
        // The list goes to the lambda as given; an empty list still runs through performSuspending.
        Object result = DBUtil.performSuspending(this.__db, false, true, (SQLiteConnection connection) -> {
            // The connection comes from performSuspending with a transaction, so all rows in the
            // list are inserted within one transaction.
            this.__insertAdapterOfProfileEntity.insert(connection, (Iterable) list);
            return Unit.INSTANCE;
        }, continuation3);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final Object getByCategory(long sourceId, String groupTitle, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, (SQLiteConnection connection) -> {
            // Sorts newest rows first by addedAt, with name as the tiebreak for equal times. This
            // is the same query observeByCategory runs, but executed once.
            SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND groupTitle = ? ORDER BY addedAt DESC, name ASC");
            statement.bindLong(1, sourceId);
            statement.bindText(2, groupTitle);
            return readVods(statement);
        }, continuation);
    }

    @Override
    public final Object countInCategory(long sourceId, String groupTitle, Continuation continuation) {
        // Read-only count handed to IptvQueryFunction with code 2. getCategoryStreamIds uses code
        // 3 on the same arguments.
        return DBUtil.performSuspending(this.__db, true, false, new IptvQueryFunction(sourceId, groupTitle, 2), continuation);
    }

    @Override
    public final Object getCategoryStreamIds(long sourceId, String groupTitle, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new IptvQueryFunction(sourceId, groupTitle, 3), continuation);
    }

    @Override
    public final Object deleteCategory(long sourceId, String groupTitle, Continuation continuation) {
        // Unlike the neighbouring category reads, this runs as a write inside a transaction.
        return DBUtil.performSuspending(this.__db, false, true, new IptvQueryFunction(sourceId, groupTitle, 4), continuation);
    }

    @Override
    public final Object getExistingStreamIds(long sourceId, List streamIds, Continuation continuation) {
        // The IN list gets one placeholder per stream id, so 3 ids give IN (?,?,?) and an empty
        // list gives IN ().
        String query = "SELECT streamId FROM iptv_vod WHERE sourceId = ? AND streamId IN (" + placeholders(streamIds.size()) + ")";
        return DBUtil.performSuspending(this.__db, true, false, new EntityQuery(query, sourceId, streamIds, 0), continuation);
    }

    @Override
    public final Object getByStreamIds(long sourceId, List streamIds, Continuation continuation) {
        String query = "SELECT * FROM iptv_vod WHERE sourceId = ? AND streamId IN (" + placeholders(streamIds.size()) + ")";
        return DBUtil.performSuspending(this.__db, true, false, (SQLiteConnection connection) -> {
            SQLiteStatement statement = connection.prepare(query);
            statement.bindLong(1, sourceId);
            // Index 1 holds sourceId, so stream ids bind from 2 onward in list order. Each element
            // is cast to String, so a non-String element throws ClassCastException.
            int index = 2;
            for (Object streamId : streamIds) {
                statement.bindText(index++, (String) streamId);
            }
            return readVods(statement);
        }, continuation);
    }

    @Override
    public final Object getWatchLater(long profileId, String type, Continuation continuation) {
        // The first long here is a profile id and the String a type, passed with code 5.
        return DBUtil.performSuspending(this.__db, true, false, new IptvQueryFunction(profileId, type, 5), continuation);
    }

    @Override
    public final Object getAnyAddedAt(long sourceId, Continuation continuation) {
        // These six read-only queries differ only in the code, 6 to 11, handed to DbQueryFunction
        // together with the source id.
        return DBUtil.performSuspending(this.__db, true, false, new DbQueryFunction(sourceId, 6), continuation);
    }

    @Override
    public final Object countDistinct(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DbQueryFunction(sourceId, 7), continuation);
    }

    @Override
    public final Object getAddedAtSample(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DbQueryFunction(sourceId, 8), continuation);
    }

    @Override
    public final Object getCategoryCounts(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DbQueryFunction(sourceId, 9), continuation);
    }

    @Override
    public final Object getSummaries(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DbQueryFunction(sourceId, 10), continuation);
    }

    @Override
    public final Object getCategoryTypeCounts(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DbQueryFunction(sourceId, 11), continuation);
    }

    @Override
    public final Flow observeByCategory(long sourceId, String groupTitle) {
        // The false argument means no transaction. The flow re-runs this query and emits a new
        // list whenever iptv_vod is invalidated.
        return FlowUtil.createFlow(this.__db, false, new String[]{"iptv_vod"}, (SQLiteConnection connection) -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND groupTitle = ? ORDER BY addedAt DESC, name ASC");
            statement.bindLong(1, sourceId);
            statement.bindText(2, groupTitle);
            return readVods(statement);
        });
    }

    @Override
    public final Flow observeCategoryTop(long sourceId, String groupTitle, int limit) {
        return FlowUtil.createFlow(this.__db, false, new String[]{"iptv_vod"}, (SQLiteConnection connection) -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND groupTitle = ? ORDER BY addedAt DESC, name ASC LIMIT ?");
            statement.bindLong(1, sourceId);
            statement.bindText(2, groupTitle);
            // LIMIT binds as the third parameter, after sourceId and groupTitle.
            statement.bindLong(3, limit);
            return readVods(statement);
        });
    }

    @Override
    public final Flow observeRecent(long sourceId, int limit) {
        return FlowUtil.createFlow(this.__db, false, new String[]{"iptv_vod"}, (SQLiteConnection connection) -> {
            // Uses the same ordering as the category queries, but across all groups of the source,
            // capped at limit rows.
            SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? ORDER BY addedAt DESC, name ASC LIMIT ?");
            statement.bindLong(1, sourceId);
            statement.bindLong(2, limit);
            return readVods(statement);
        });
    }

    @Override
    public final Object vodQuery(int number, int kind, long sourceId, String category, Continuation continuation) {
        // All four arguments go into VodQuery unchanged.
        return DBUtil.performSuspending(this.__db, true, false, new VodQuery(number, kind, sourceId, category), continuation);
    }

    @Override
    public final Object getSeriesCategories(Continuation continuation) {
        // Reuses VodQuery with the fixed arguments 0, 7, 0L and a null category.
        return DBUtil.performSuspending(this.__db, true, false, new VodQuery(0, 7, 0L, null), continuation);
    }

    /**
     * Builds comma-separated placeholders: count 3 gives "?,?,?", and a count of 0 or less gives
     * an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    /** Reads every row of a bound SELECT * on iptv_vod, then closes the statement. */
    static ArrayList readVods(SQLiteStatement statement) {
        try {
            // Column positions are looked up by name once, before stepping. getColumnIndexOrThrow
            // throws if a column is absent, and the finally block still closes the statement.
            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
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
            ArrayList result = new ArrayList();
            while (statement.step()) {
                // season and episode are read as long and narrowed to int. Every other column
                // passes through as long or text, in constructor order.
                result.add(new IptvVodEntity(statement.getLong(colId), statement.getLong(colSourceId), statement.getText(colStreamId), statement.getText(colName), statement.getText(colStreamUrl), statement.getText(colCoverUrl), statement.getText(colGroupTitle), statement.getText(colType), statement.getText(colPlot), statement.getText(colYear), statement.getText(colGenre), statement.getText(colDirector), statement.getText(colActors), statement.getText(colRating), statement.getLong(colDurationSecs), statement.getText(colSeriesId), (int) statement.getLong(colSeason), (int) statement.getLong(colEpisode), statement.getText(colEpisodeTitle), statement.getText(colContainerExtension), statement.getLong(colAddedAt)));
            }
            return result;
        } finally {
            // Closing here means callers never close the statement themselves, even when reading
            // throws.
            statement.close();
        }
    }
}
