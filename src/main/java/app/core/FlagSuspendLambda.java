/*
 * A coroutine body that takes a boolean, cancels the fragment's previous job and launches a new
 * ProfileRingVisibility coroutine in the view lifecycle scope with that boolean. invoke builds a
 * fresh instance through create, which stores the argument in value. It then runs invokeSuspend at
 * once. invokeSuspend has no suspension point, so each call finishes synchronously and returns
 * Unit.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.Job;

public final class FlagSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean value;
    public final IptvFragment viewModel;

    public FlagSuspendLambda(IptvFragment iptvFragment, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = iptvFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The flag is read first so the launched coroutine gets the value captured by create.
        boolean z = this.value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        IptvFragment iptvFragment = this.viewModel;
        Job job = iptvFragment.job;
        // Cancelling first keeps the earlier coroutine from running beside the new one. The null
        // check covers the first call, before any job was stored.
        if (job != null) {
            job.cancel(null);
        }
        // The new job is stored back on the fragment so the next call can cancel it.
        iptvFragment.job = Builders.launch(LifecycleScopes.getLifecycleScope(iptvFragment.getViewLifecycleOwner()), null, new ProfileRingVisibility(z, iptvFragment, null), 3);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        FlagSuspendLambda flagSuspendLambda = new FlagSuspendLambda(this.viewModel, continuation2);
        // The argument is unboxed here, so a non-Boolean argument fails with ClassCastException.
        flagSuspendLambda.value = ((Boolean) obj).booleanValue();
        return flagSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).getClass();
        FlagSuspendLambda flagSuspendLambda = (FlagSuspendLambda) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flagSuspendLambda.invokeSuspend(unit);
        return unit;
    }
}
