/*
 * Exposes Flow.launchIn as a static call that collects the flow in the given scope and returns the
 * collecting Job.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Flow.launchIn(scope) under the name the code calls.
 */
public final class Lifecycles {
    private Lifecycles() {
    }

    public static <T> Job launchIn(Flow<? extends T> flow, CoroutineScope scope) {
        return FlowKt.launchIn(flow, scope);
    }
}
