// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: a result
// that is delivered later (only the type is used).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
}
