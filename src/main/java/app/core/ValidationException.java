/*
 * IllegalArgumentException subtype that carries a message and, optionally, a cause.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public class ValidationException extends IllegalArgumentException {
    public ValidationException(String str) {
        super(str);
        // Only this constructor checks the message for null, after super has already run.
        Intrinsics.checkNotNullParameter(str, "message");
    }

    public ValidationException(String str, int i) {
        // The int argument is ignored, and the message is passed on unchecked.
        super(str);
    }

    public ValidationException(String str, Throwable th) {
        super(str, th);
    }
}
