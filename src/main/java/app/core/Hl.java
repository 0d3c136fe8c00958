package app.core;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The continuation that two raced tasks share: the first success or failure completes a, and when
 * both tasks end without either, the second one cancels the token source c.
 */
public final class Hl<T> implements Continuation<T, Task<Void>> {
    public final TaskCompletionSource<T> a;
    public final AtomicBoolean b;
    public final CancellationTokenSource c;
    public final int d;

    public Hl(TaskCompletionSource<T> source, AtomicBoolean otherTaskEnded, CancellationTokenSource tokenSource, int kind) {
        this.a = source;
        this.b = otherTaskEnded;
        this.c = tokenSource;
        this.d = kind;
    }

    @Override
    public Task<Void> then(Task<T> task) {
        if (task.isSuccessful()) {
            this.a.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            this.a.trySetException(task.getException());
        } else if (this.b.getAndSet(true)) {
            this.c.cancel();
        }
        return Tasks.forResult(null);
    }
}
