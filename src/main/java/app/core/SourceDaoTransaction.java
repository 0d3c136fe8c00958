package app.core;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tv.dorrorio.app.data.db.entity.IptvSourceEntity;

/**
 * Transaction body run on a database connection for one source. Kind 0 inserts the source, kind 1
 * deletes it (its channels and VOD cascade), and any other kind updates it.
 */
public final class SourceDaoTransaction implements Function1 {
    public final int kind;
    public final HttpCacheStoreImpl owner;
    public final IptvSourceEntity source;

    public SourceDaoTransaction(HttpCacheStoreImpl sourceDatabase, IptvSourceEntity iptvSourceEntity, int i) {
        this.kind = i;
        this.owner = sourceDatabase;
        this.source = iptvSourceEntity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object objInvoke;
        int i = this.kind;
        HttpCacheStoreImpl sourceDatabase = this.owner;
        IptvSourceEntity iptvSourceEntity = this.source;
        SQLiteConnection connection = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                // Only the insert returns the DAO result (the new row id); delete and update return Unit.
                objInvoke = sourceDatabase.sourceDao.insertAndReturnId(connection, iptvSourceEntity);
                break;
            case 1:
                sourceDatabase.channelDao.handle(connection, iptvSourceEntity);
                return Unit.INSTANCE;
            default:
                sourceDatabase.groupDao.handle(connection, iptvSourceEntity);
                return Unit.INSTANCE;
        }
        return objInvoke;
    }
}
