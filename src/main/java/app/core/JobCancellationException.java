/*
 * Cancellation exception that carries the job being cancelled and an optional cause. It skips
 * stack-trace capture, and its toString appends the job, showing NonCancellable.INSTANCE when the
 * job is null.
 */
package app.core;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonCancellable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and hash use the message, the job and the cause. A null job counts as
 * NonCancellable.INSTANCE in both, so they stay consistent.
 */
public final class JobCancellationException extends CancellationException {
    /**
     * transient keeps the job out of Java serialization, so a deserialized copy has a null job and
     * is treated as NonCancellable.INSTANCE.
     */
    public final transient Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        // initCause can only be called once, so the cause is attached only when one is given.
        if (cause != null) {
            initCause(cause);
        }
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof JobCancellationException) {
                JobCancellationException other = (JobCancellationException) obj;
                // areEqual compares null-safely, so two null messages count as equal.
                if (!Intrinsics.areEqual(other.getMessage(), getMessage())) {

                } else {
                    Job otherJob = other.job;
                    if (otherJob == null) {
                        otherJob = NonCancellable.INSTANCE;
                    }
                    Job thisJob = this.job;
                    if (thisJob == null) {
                        thisJob = NonCancellable.INSTANCE;
                    }
                    if (!Intrinsics.areEqual(otherJob, thisJob)) {

                    } else if (Intrinsics.areEqual(other.getCause(), getCause()))
                        return true;
                }
            }

            return false;
        }

        return true;
    }


    @Override // java.util.concurrent.CancellationException, java.lang.Throwable
    public final Throwable fillInStackTrace() {
        // Installing an empty trace in place of the captured one avoids the cost of recording the
        // stack each time this exception is created.
        setStackTrace(new StackTraceElement[0]);

        return this;
    }

    @Override // java.util.concurrent.CancellationException, java.lang.Throwable
    public final int hashCode() {
        String message = getMessage();
        // hashCode requires a non-null message and throws otherwise, even though equals accepts
        // null messages.
        Intrinsics.checkNotNull(message);

        int result = ((message.hashCode() * 31) + (this.job == null ? NonCancellable.INSTANCE : this.job).hashCode()) * 31;

        Throwable cause = getCause();
        return result + (cause != null ? cause.hashCode() : 0);
    }

    @Override // java.util.concurrent.CancellationException, java.lang.Throwable
    public final String toString() {
        return super.toString() + "; job=" + (this.job == null ? NonCancellable.INSTANCE : this.job);
    }
}
