/*
 * Value object holding a request's URL, method, headers and extras; equality, hashing and the text
 * form are all derived from those four fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequest {

    public final String url;

    public final String method;

    public final RequestHeaders headers;

    public final RequestExtras extras;

    public NetworkRequest(String url, String method, RequestHeaders headers, RequestExtras extras) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.extras = extras;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkRequest)) {
            return false;
        }
        NetworkRequest other = (NetworkRequest) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.method, other.method)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headers, other.headers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extras, other.extras)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Headers contribute only their values map and extras only their data map, rather than the
        // whole objects that equals compares.
        int hash = CoreUtils.hashCombine(this.url.hashCode() * 31, 31, this.method);
        // 961 = 31 * 31, the always-null body adds nothing
        int combined = (this.headers.values.hashCode() + hash) * 961;
        return this.extras.data.hashCode() + combined;
    }

    public final String toString() {
        // The body is always printed as null because the class has no body field.
        return "NetworkRequest(url=" + this.url + ", method=" + this.method + ", headers=" + this.headers + ", body=null, extras=" + this.extras + ")";
    }
}
