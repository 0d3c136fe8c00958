// Stand-in for Google Play services' com.google.android.gms.common.api.Scope (play-services-base
// is not served here): an OAuth scope; b is the library's field holding the scope URI.
package com.google.android.gms.common.api;

public final class Scope {
    public final String b;

    public Scope(String scopeUri) {
        this.b = scopeUri;
    }
}
