/*
 * Room data-access object for the iptv_channels table, backed by one IptvDatabase_Impl. One-shot
 * operations run through DBUtil.performSuspending: reads are read-only and run outside a
 * transaction, and writes run inside one. Several of these operations hand their SQL to
 * DbQueryFunction objects chosen by an integer tag. The observe methods return Flows from
 * FlowUtil.createFlow, which re-run their query whenever iptv_channels is invalidated. Every
 * channel list is built by readChannels.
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
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;
import tv.dorrorio.app.data.db.entity.IptvChannelEntity;

public final class DatabaseDao implements DaoProvider {
    public final IptvDatabase_Impl database;
    public final EntityInsertAdapter insertAdapter;

    public DatabaseDao(IptvDatabase_Impl iptvDatabase_Impl) {
        Intrinsics.checkNotNullParameter(iptvDatabase_Impl, "__db");
        this.database = iptvDatabase_Impl;
        // This single insert adapter is shared by insertAll and by DispatchLambda case 1, which
        // inserts through this field.
        this.insertAdapter = new EntityInsertAdapter(0);
    }

    public final Object queryById(long id, Continuation continuation3) {
        // The DbQueryFunction tag (3 here; 2, 0, 1 and 14 below) selects its query. The arguments
        // true and false mark the call read-only and outside a transaction.
        return DBUtil.performSuspending(this.database, true, false, new DbQueryFunction(id, 3), continuation3);
    }

    @Override
    public final Object insertAll(List channels, Continuation continuation) {
        // This is a write path: not read-only and wrapped in a transaction, so if the adapter
        // throws partway through the list, the transaction is not committed.
        return DBUtil.performSuspending(this.database, false, true, (SQLiteConnection connection) -> {
            this.insertAdapter.insert(connection, (Iterable) channels);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object deleteBySource(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.database, false, true, new DbQueryFunction(sourceId, 2), continuation);
    }

    @Override
    public final Object getFingerprints(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.database, true, false, new DbQueryFunction(sourceId, 0), continuation);
    }

    @Override
    public final Object getFavoriteStreamIds(long sourceId, Continuation continuation) {
        return DBUtil.performSuspending(this.database, true, false, new DbQueryFunction(sourceId, 1), continuation);
    }

    @Override
    public final Object getByGroup(long sourceId, String groupTitle, Continuation continuation) {
        // Rows come back ordered by number, then by name for equal numbers. An unknown source or
        // group yields an empty list.
        return DBUtil.performSuspending(this.database, true, false, (SQLiteConnection connection) -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_channels WHERE sourceId = ? AND groupTitle = ? ORDER BY number ASC, name ASC");
            statement.bindLong(1, sourceId);
            statement.bindText(2, groupTitle);
            return readChannels(statement);
        }, continuation);
    }

    @Override
    public final Object applyProfileFavorites(long profileId, Continuation continuation) {
        return DBUtil.performSuspending(this.database, false, true, new DbQueryFunction(profileId, 14), continuation);
    }

    @Override
    public final Object setFavorite(long channelId, boolean favorite, Continuation continuation) {
        // The flag is stored as 1 or 0, matching readChannels, which treats any non-zero
        // isFavorite as true. An id with no row simply updates nothing.
        return DBUtil.performSuspending(this.database, false, true, (SQLiteConnection connection) -> {
            SQLiteStatement statement = connection.prepare("UPDATE iptv_channels SET isFavorite = ? WHERE id = ?");
            try {
                statement.bindLong(1, favorite ? 1L : 0L);
                statement.bindLong(2, channelId);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Flow observeAll() {
        // Each emission is a fresh list of the whole table. createFlow queries again after writes
        // that invalidate iptv_channels, such as insertAll and setFavorite.
        return FlowUtil.createFlow(this.database, false, new String[]{"iptv_channels"}, (SQLiteConnection connection) ->
                readChannels(connection.prepare("SELECT * FROM iptv_channels ORDER BY number ASC, name ASC")));
    }

    @Override
    public final Flow observeByGroup(String groupTitle) {
        return FlowUtil.createFlow(this.database, false, new String[]{"iptv_channels"}, (SQLiteConnection connection) -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM iptv_channels WHERE groupTitle = ? ORDER BY number ASC, name ASC");
            statement.bindText(1, groupTitle);
            return readChannels(statement);
        });
    }

    @Override
    public final Flow observeFavorites() {
        // Only rows whose isFavorite is exactly 1 are emitted, which matches the only true value
        // setFavorite writes.
        return FlowUtil.createFlow(this.database, false, new String[]{"iptv_channels"}, (SQLiteConnection connection) ->
                readChannels(connection.prepare("SELECT * FROM iptv_channels WHERE isFavorite = 1 ORDER BY number ASC, name ASC")));
    }

    @Override
    public final Flow observeGroups() {
        return FlowUtil.createFlow(this.database, false, new String[]{"iptv_channels"}, (SQLiteConnection connection) -> {
            // DISTINCT collapses repeats, and the != '' test drops empty and NULL titles. For
            // example, titles News, News, '' and Kids emit [Kids, News].
            SQLiteStatement statement = connection.prepare("SELECT DISTINCT groupTitle FROM iptv_channels WHERE groupTitle != '' ORDER BY groupTitle ASC");
            try {
                ArrayList result = new ArrayList();
                while (statement.step()) {
                    result.add(statement.getText(0));
                }
                return result;
            } finally {
                statement.close();
            }
        });
    }

    /** Reads every row of a bound SELECT * on iptv_channels, then closes the statement. */
    static ArrayList readChannels(SQLiteStatement statement) {
        try {
            // Column positions are looked up by name once, before stepping, so the column order of
            // SELECT * does not matter. A missing column throws before any row is read.
            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int colSourceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceId");
            int colStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamId");
            int colName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int colStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamUrl");
            int colLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logoUrl");
            int colGroupTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupTitle");
            int colTvgId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tvgId");
            int colTvgName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tvgName");
            int colNumber = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "number");
            int colIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isFavorite");
            int colCatchupSource = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "catchupSource");
            int colCatchupDays = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "catchupDays");
            int colEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "epgChannelId");
            int colIsAdult = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isAdult");
            int colAddedDate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedDate");
            ArrayList result = new ArrayList();
            while (statement.step()) {
                // number and catchupDays are narrowed from long to int. isFavorite and isAdult
                // become true for any non-zero value.
                result.add(new IptvChannelEntity(statement.getLong(colId), statement.getLong(colSourceId), statement.getText(colStreamId), statement.getText(colName), statement.getText(colStreamUrl), statement.getText(colLogoUrl), statement.getText(colGroupTitle), statement.getText(colTvgId), statement.getText(colTvgName), (int) statement.getLong(colNumber), statement.getLong(colIsFavorite) != 0, statement.getText(colCatchupSource), (int) statement.getLong(colCatchupDays), statement.getText(colEpgChannelId), statement.getLong(colIsAdult) != 0, statement.getLong(colAddedDate)));
            }
            return result;
        } finally {
            // Callers hand the statement to this method. Closing it in finally releases it even
            // when a column lookup or a row conversion throws.
            statement.close();
        }
    }
}
