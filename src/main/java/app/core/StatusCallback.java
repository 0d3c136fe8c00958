/*
 * Callback interface that receives a single Status as its result.
 */
package app.core;

import com.google.android.gms.common.api.Status;

public interface StatusCallback {
    void onResult(Status status);
}
