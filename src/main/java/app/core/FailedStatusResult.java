/*
 * Pending result built without a GoogleApiClient. Its failed result is always the Status given at
 * construction, whatever status the framework passes in.
 */
package app.core;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class FailedStatusResult extends BasePendingResult {
    public final Status status;

    public FailedStatusResult(Status r) {
        super((GoogleApiClient) null);
        this.status = r;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return this.status;
    }
}
