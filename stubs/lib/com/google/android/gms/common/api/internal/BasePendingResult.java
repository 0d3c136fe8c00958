// Stand-in for Google Play services' com.google.android.gms.common.api.internal.BasePendingResult:
// a result that arrives later; forceFailureUnlessReady completes it with the failed result for a
// status. zad is the library's count field and zal its release hook for a delivered result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {
    public static int zad;

    private R result;

    protected BasePendingResult(GoogleApiClient client) {
    }

    protected abstract R createFailedResult(Status status);

    public final synchronized void forceFailureUnlessReady(Status status) {
        if (result == null) {
            result = createFailedResult(status);
        }
    }

    public static void zal(Result result) {
    }
}
