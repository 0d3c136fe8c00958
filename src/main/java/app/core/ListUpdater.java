/*
 * Coroutine body run with each list passed to invoke, keeping a VodBrowseFragment's watch-later
 * list current. create stores the list in L$0, and invoke builds a fresh instance for each value
 * and runs it at once. invokeSuspend replaces the fragment's list only when the new one differs by
 * equals. When the fragment is on its dashboard, it also reschedules the featured rotation.
 */
package app.core;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class ListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final VodBrowseFragment this$0;

    public ListUpdater(VodBrowseFragment vodBrowseFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListUpdater listUpdater = new ListUpdater(this.this$0, continuation);
        listUpdater.L$0 = obj;
        return listUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ListUpdater) create((List) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; this body never suspends, so it always
        // returns Unit.
        CoroutineUtils.throwOnFailure(obj);
        List list2 = list;
        // The comparison is null-safe and by value, so an equal list, or the same list delivered
        // again, neither reassigns the field nor reschedules the rotation.
        if (!Intrinsics.areEqual(list2, this.this$0.watchLaterList)) {
            this.this$0.watchLaterList = list2;
            if (this.this$0.inDashboard) {
                this.this$0.scheduleFeaturedRotation();
            }
        }
        return Unit.INSTANCE;
    }
}
