package app.core;

import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import kotlin.Unit;

/**
 * Transaction body run on a database connection for one source. Kind 0 inserts the source, kind 1
 * deletes its channels, and any other kind deletes its groups.
 */
public final class SourceDaoTransaction implements ResultCallback2 {
    public final int kind;
    public final SourceDatabase owner;
    public final IptvSourceEntity source;

    public SourceDaoTransaction(SourceDatabase sourceDatabase, IptvSourceEntity iptvSourceEntity, int i) {
        this.kind = i;
        this.owner = sourceDatabase;
        this.source = iptvSourceEntity;
    }

    @Override // app.core.ResultCallback2
    public final Object invoke(Object obj) {
        Object objInvoke;
        int i = this.kind;
        SourceDatabase sourceDatabase = this.owner;
        IptvSourceEntity iptvSourceEntity = this.source;
        DbConnection connection = (DbConnection) obj;
        switch (i) {
            case 0:
                // Only the insert returns the DAO result; both delete branches return Unit.
                objInvoke = sourceDatabase.sourceDao.insert(connection, iptvSourceEntity);
                break;
            case 1:
                sourceDatabase.channelDao.delete(connection, iptvSourceEntity);
                return Unit.INSTANCE;
            default:
                sourceDatabase.groupDao.delete(connection, iptvSourceEntity);
                return Unit.INSTANCE;
        }
        return objInvoke;
    }
}
