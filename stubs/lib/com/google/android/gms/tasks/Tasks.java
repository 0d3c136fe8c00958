// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks: tasks already completed
// with a result or an exception, and a task that completes when all given tasks have (failed if
// one failed, canceled if one was canceled).
package com.google.android.gms.tasks;

import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (tasks == null || tasks.length == 0) {
            source.setResult(null);
            return source.getTask();
        }
        AtomicInteger left = new AtomicInteger(tasks.length);
        for (Task<?> task : tasks) {
            task.addOnCompleteListener(Runnable::run, t -> {
                if (left.decrementAndGet() > 0) return;
                for (Task<?> each : tasks) {
                    if (each.getException() != null) {
                        source.trySetException(each.getException());
                        return;
                    }
                }
                for (Task<?> each : tasks) {
                    if (each.isCanceled()) {
                        source.getTask().finish(null, null, true);
                        return;
                    }
                }
                source.trySetResult(null);
            });
        }
        return source.getTask();
    }
}
