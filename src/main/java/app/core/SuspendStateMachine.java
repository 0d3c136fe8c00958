/*
 * Continuation for SettingsSyncer.pushSettings. When resumed, it stores the result, sets the sign
 * bit of label and calls pushSettings again, passing itself, so that the call resumes from its
 * saved state.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class SuspendStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public long timestamp;
    public String value;
    public String name;
    public final SettingsSyncer owner;

    public SuspendStateMachine(SettingsSyncer owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in label marks this object as a resumption when pushSettings receives it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.pushSettings(null, null, null, this);
    }
}
