package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ObserverCleanup extends SuspendLambda implements Function2 {
    public Object L$0;
    public final LifecycleCoroutineObserver this$0;

    public ObserverCleanup(LifecycleCoroutineObserver lifecycleCoroutineObserver, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = lifecycleCoroutineObserver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        ObserverCleanup observerCleanup = new ObserverCleanup(this.this$0, continuation2);
        observerCleanup.L$0 = obj;
        return observerCleanup;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ObserverCleanup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        LifecycleCoroutineObserver lifecycleCoroutineObserver = this.this$0;
        LifecycleOwner registry = lifecycleCoroutineObserver.registry;
        // registers the observer once the lifecycle is initialized, otherwise cancels the job
        if (registry.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
            registry.addObserver(lifecycleCoroutineObserver);
        } else {
            Job j = (Job) coroutineScope.getCoroutineContext().get(Job.Key);
            if (j != null) {
                j.cancel(null);
            }
        }
        return Unit.INSTANCE;
    }
}
