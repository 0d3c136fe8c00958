package app.core;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.functions.Function1;

/**
 * A job whose completion others can wait for (kotlinx.coroutines' JobSupport, as the select
 * registration reaches it): while the state is a PlaybackHandle the job runs; complete sets the
 * final state and runs the completion handlers.
 */
public class JobSupport extends Job {
    public final CopyOnWriteArrayList<Function1> completionHandlers = new CopyOnWriteArrayList<>();

    public JobSupport(Object initialState) {
        super(initialState);
    }

    /**
     * Starts the job if state, read just before, shows it not started: 1 when started here, 0 when
     * it needs no start (running, or finished), -1 when the state changed meanwhile (read again).
     */
    public int tryRegister(Object state) {
        if (!(state instanceof PlaybackHandle) || ((PlaybackHandle) state).isActive()) {
            return 0;
        }
        return stateUpdater.compareAndSet(this, state, JobStates.EMPTY_ACTIVE) ? 1 : -1;
    }

    /** Sets the final state (a result, or an oi for a failure) and runs the handlers once. */
    public boolean complete(Object result) {
        while (true) {
            Object state = stateUpdater.get(this);
            if (!(state instanceof PlaybackHandle) && !(state instanceof IncompleteState)) {
                return false;
            }
            if (stateUpdater.compareAndSet(this, state, result)) {
                Throwable cause = result instanceof oi ? ((oi) result).a : null;
                for (Function1 handler : completionHandlers) {
                    handler.invoke(cause);
                }
                completionHandlers.clear();
                return true;
            }
        }
    }

    /** The child after ref in its list (nextChild), or null when ref is the last. */
    public static SourceRef findSource(SourceRef ref) {
        java.util.List<SourceRef> refs = ref.list.refs;
        int index = refs.indexOf(ref);
        return index >= 0 && index + 1 < refs.size() ? refs.get(index + 1) : null;
    }

    /**
     * Waits for ref's child or, when it has finished, for a later one (tryWaitForChild): true when a
     * FailureHandler now waits on one, false when every child from ref on has finished.
     */
    public boolean tryAssign(RequestInfo info, SourceRef ref, Object proposedUpdate) {
        while (ref != null) {
            FailureHandler handler = new FailureHandler(this, info, ref, proposedUpdate);
            handler.setJob(ref.child);
            kotlinx.coroutines.DisposableHandle handle = FlowUtils.attachCompletion(ref.child, cause -> {
                handler.invoke((Throwable) cause);
                return kotlin.Unit.INSTANCE;
            });
            if (handle != NonDisposableHandle.INSTANCE) {
                return true;
            }
            ref = findSource(ref);
        }
        return false;
    }

    /** The final state of a finishing job (finishState): its root cause as an oi, or the update. */
    public Object buildResult(RequestInfo info, Object proposedUpdate) {
        Throwable cause = info.rootCause;
        return cause != null ? new oi(cause, false) : proposedUpdate;
    }

    /** Completes the job with its final state (afterCompletion). */
    public void finish(Object finalState) {
        complete(finalState);
    }
}
