/*
 * Suspend lambda over a list: when the list is non-empty and the fragment's inDashboard flag is
 * set, it asks the fragment to schedule its featured rotation. create makes a copy bound to the
 * list, and invoke runs that copy at once without suspending.
 */
package app.core;

import java.util.Collection;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReloadIfNotEmpty extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object values;
    public final VodBrowseFragment owner;

    public ReloadIfNotEmpty(VodBrowseFragment vodBrowseFragment, Continuation continuation2) {
        super(2, continuation2);
        this.owner = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // A fresh instance per call keeps the bound list separate for each invocation.
        ReloadIfNotEmpty reloadIfNotEmpty = new ReloadIfNotEmpty(this.owner, continuation2);
        reloadIfNotEmpty.values = obj;
        return reloadIfNotEmpty;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to List here, so a non-list value throws before the body
        // runs.
        ReloadIfNotEmpty reloadIfNotEmpty = (ReloadIfNotEmpty) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reloadIfNotEmpty.invokeSuspend(unit);
        // Returns Unit directly rather than the body's result, which is also Unit.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.values;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resumed value is rethrown before any work is done.
        CoroutineUtils.throwOnFailure(obj);
        // Both conditions are read at run time: an empty list, or the fragment not being in the
        // dashboard, skips scheduling entirely.
        if (!((Collection) list).isEmpty() && this.owner.inDashboard) {
            VodBrowseFragment vodBrowseFragment = this.owner;
            vodBrowseFragment.scheduleFeaturedRotation();
        }
        return Unit.INSTANCE;
    }
}
