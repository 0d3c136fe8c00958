// Stand-in for kotlinx-coroutines-play-services' kotlinx.coroutines.tasks.await (that artifact is
// not served here): suspends until a Google Play services Task completes, then returns its result
// or throws its exception.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

suspend fun <T> Task<T>.await(): T {
    if (isComplete) {
        exception?.let { throw it }
        if (isCanceled) throw CancellationException("Task $this was cancelled normally.")
        return result
    }
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener({ it.run() }) { task ->
            val e = task.exception
            when {
                e != null -> cont.resumeWith(Result.failure(e))
                task.isCanceled -> cont.cancel()
                else -> cont.resumeWith(Result.success(task.result))
            }
        }
    }
}
