package app.core;

import java.util.List;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ProfileDao implements ProbeStatus {
    public final IptvDatabase_Impl __db;
    public final EntityInsertAdapter __insertAdapterOfProfileEntity;

    public ProfileDao(IptvDatabase_Impl iptvDatabase_Impl) {
        ParcelWriter.checkNotNullParameter(iptvDatabase_Impl, "__db");
        this.__db = iptvDatabase_Impl;
        this.__insertAdapterOfProfileEntity = new EntityInsertAdapter(3);
    }

    public final Object deleteById(long j, ContinuationImpl continuation3) {
        Object result = FlowUtils.runSuspending(continuation3, new DbQueryFunction(j, 12), this.__db, false, true);
        // The suspension marker is passed through so the caller suspends. Any other result becomes
        // Unit, so callers never see the query's value.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public final Object insertAll(List list, ContinuationImpl continuation3) {
        // The list goes to the lambda as given; an empty list still runs through runSuspending.
        Object result = FlowUtils.runSuspending(continuation3, new DispatchLambda(3, this, list), this.__db, false, true);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
