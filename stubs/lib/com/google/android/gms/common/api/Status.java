// Stand-in for Google Play services' com.google.android.gms.common.api.Status (play-services-base
// is not served here): the status code and message of an API call. r is the library's
// internal-error status (code 8).
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status r = new Status(8, null);

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
    }
}
