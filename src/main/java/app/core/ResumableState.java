/*
 * Continuation that carries a StateMachine's suspended call between resumptions. invokeSuspend
 * stores the incoming result and re-enters StateMachine.resume with null arguments, passing itself
 * as the continuation that holds the saved machine, event and label.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableState extends ContinuationImpl {
    public StateMachine savedMachine;
    public StateMachineEvent savedEvent;
    public int label;
    public final StateMachine stateMachine;
    public Object result;

    public ResumableState(StateMachine stateMachine, ContinuationImpl completion) {
        super(completion);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering resume().
        this.label |= Integer.MIN_VALUE;
        return this.stateMachine.resume(null, null, this);
    }
}
