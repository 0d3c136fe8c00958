/*
 * Abstract checked exception base offering message-and-cause, cause-only and message-only
 * constructors.
 */
package app.core;

public abstract class AppException extends Exception {
    public AppException(String str, Throwable th) {
        super(str, th);
    }

    public AppException(Throwable th) {
        super(th);
    }

    public AppException(String str) {
        super(str);
    }
}
