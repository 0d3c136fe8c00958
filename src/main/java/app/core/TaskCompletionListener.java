package app.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs when both credential tasks of a call are done: the call goes ahead when both succeeded and
 * fails as UNAUTHENTICATED otherwise.
 */
public final class TaskCompletionListener implements OnCompleteListener {
    public final Task firstTask;
    public final CredentialsApplier applier;
    public final Task secondTask;
    public final int kind;

    public TaskCompletionListener(Task firstTask, CredentialsApplier applier, Task secondTask, int kind) {
        this.firstTask = firstTask;
        this.applier = applier;
        this.secondTask = secondTask;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        Exception failure = this.firstTask.getException();
        if (failure == null) {
            failure = this.secondTask.getException();
        }
        if (failure == null) {
            this.applier.apply();
        } else {
            this.applier.fail(CallStatus.UNAUTHENTICATED.withDescription("Failed to get credentials").withCause(failure));
        }
    }
}
