/*
 * Function reference object standing for JobSupport.registerSelectForOnJoin, invoked as a
 * three-argument function. invoke takes the job and a PlayerAdapter select instance. It retries
 * registration while the job's state is still a PlaybackHandle. It then either hands the select an
 * immediate Unit result, or attaches a completion handler to the job and stores the returned
 * handle on the select.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class RegisterSelectFunction extends FunctionRef implements Function3 {
    public static final RegisterSelectFunction INSTANCE = new RegisterSelectFunction(3, JobSupport.class, "registerSelectForOnJoin",
            "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2) {
        JobSupport job2 = (JobSupport) obj;
        PlayerAdapter playerAdapter = (PlayerAdapter) obj1;
        AtomicReferenceFieldUpdater updater = JobSupport.stateUpdater;
        // The getClass call only forces a null check on the job.
        job2.getClass();
        boolean z;
        // loops until the state is either complete or the registration succeeds
        while (true) {
            Object obj3 = JobSupport.stateUpdater.get(job2);
            // When the state is not a PlaybackHandle, no registration is attempted, and the select
            // gets Unit as its result at once.
            if (!(obj3 instanceof PlaybackHandle)) {
                z = false;
                break;
            }
            // A negative tryRegister result repeats the loop with a freshly read state.
            if (job2.tryRegister(obj3) >= 0) {
                z = true;
                break;
            }
        }
        Unit unit = Unit.INSTANCE;
        if (!z) {
            ((PlayerEventSink) playerAdapter).resumeValue = unit;
            return unit;
        }
        ((PlayerEventSink) playerAdapter).disposeHandle = FlowUtils.attachCompletion(job2, new OnJoinCompletion(job2, playerAdapter, 1));
        return unit;
    }

    public RegisterSelectFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
