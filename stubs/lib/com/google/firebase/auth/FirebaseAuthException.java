// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuthException: a failed sign-up,
// sign-in or reset, with Firebase's error code (ERROR_USER_NOT_FOUND, ERROR_WRONG_PASSWORD ...).
package com.google.firebase.auth;

public class FirebaseAuthException extends RuntimeException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
