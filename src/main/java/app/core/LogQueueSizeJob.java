/*
 * Coroutine body that takes an integer total and shows "loaded/total" in the host IptvFragment's
 * context text. create stores the total in count, and invokeSuspend writes allVods.size() against
 * it. Nothing is shown when the total is zero or negative, when the owner has detail or dashboard
 * open, or when its parent fragment is not an IptvFragment.
 */
package app.core;

import androidx.fragment.app.Fragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class LogQueueSizeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodBrowseFragment owner;
    /**
     * The total passed to invoke; create sets it on each new instance before the body runs.
     */
    public int count;

    public LogQueueSizeJob(VodBrowseFragment vodBrowseFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = vodBrowseFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LogQueueSizeJob logQueueSizeJob = new LogQueueSizeJob(this.owner, continuation);
        // The value arrives boxed as a Number and is unboxed here, so any numeric box type works.
        logQueueSizeJob.count = ((Number) value).intValue();
        return logQueueSizeJob;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Boxes the value as an Integer for create, which unboxes it again, then runs the body at
        // once.
        return ((LogQueueSizeJob) create(Integer.valueOf(((Number) value).intValue()), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Fragment hostFragment;
        IptvFragment iptvFragment;
        int i = this.count;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        // Each guard returns Unit without touching the text; for example, with 40 loaded VODs and
        // a total of 120 the text becomes "40/120", while a total of 0 shows nothing.
        if (i <= 0 || this.owner.detailOpen || this.owner.inDashboard || !((hostFragment = this.owner.getParentFragment()) instanceof IptvFragment) || (iptvFragment = (IptvFragment) hostFragment) == null) {
            return Unit.INSTANCE;
        }
        // Show the loaded count against the total in the host's context text.
        iptvFragment.setContextText(this.owner.allVods.size() + "/" + i);
        return Unit.INSTANCE;
    }
}
