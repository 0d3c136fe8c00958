// Stand-in for Google Play services' com.google.android.gms.tasks.Continuation: maps a finished
// task to the next value (or task).
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
