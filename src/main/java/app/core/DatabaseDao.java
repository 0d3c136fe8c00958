package app.core;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DatabaseDao implements DaoProvider {
    public final IptvDatabase_Impl database;
    public final EntityInsertAdapter insertAdapter;

    public DatabaseDao(IptvDatabase_Impl iptvDatabase_Impl) {
        // A null database fails here, before any field is set.
        Intrinsics.checkNotNullParameter(iptvDatabase_Impl, "__db");
        this.database = iptvDatabase_Impl;
        this.insertAdapter = new EntityInsertAdapter(0);
    }

    public final Object queryById(long id, ContinuationImpl continuation3) {
        // The lookup runs against the database passed to the constructor, with the given id.
        return FlowUtils.performQuery(continuation3, new DbQueryFunction(id, 3), this.database, true, false);
    }
}
