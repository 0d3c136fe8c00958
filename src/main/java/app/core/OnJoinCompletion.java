package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completes a select clause when job finishes (kotlinx.coroutines' SelectOnJoinCompletionHandler
 * for kind 1, SelectOnAwaitCompletionHandler for any other kind, which selects with the job's
 * final state).
 */
public final class OnJoinCompletion implements Function1 {
    public final JobSupport job;
    public final PlayerAdapter select;
    public final int kind;

    public OnJoinCompletion(JobSupport job, PlayerAdapter select, int kind) {
        this.job = job;
        this.select = select;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object cause) {
        if (kind == 1) {
            select.trySelect(job, Unit.INSTANCE);
        } else {
            select.trySelect(job, Job.stateUpdater.get(job));
        }
        return Unit.INSTANCE;
    }
}
