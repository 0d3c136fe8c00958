// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: only the
// type is used (pending results made without a client).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
