/*
 * Unchecked illegal-state exception offering an empty and a message-only constructor.
 */
package app.core;

public final class AppIllegalStateException extends IllegalStateException {
    public AppIllegalStateException() {
    }

    public AppIllegalStateException(final String msg) {
        super(msg);
    }
}
