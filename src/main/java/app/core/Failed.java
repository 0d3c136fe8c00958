/*
 * Value type holding a message, extending UnlockSuccess; two Failed instances are equal when their
 * messages are equal, and toString starts with Failed(message=.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Failed extends UnlockSuccess {
    public final String message;

    public Failed(final String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Failed)) {
            return false;
        }
        final Failed failed = (Failed)o;
        // Intrinsics.areEqual also treats two null messages as equal.
        return Intrinsics.areEqual(this.message, failed.message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return CoreUtils.appendTwo(new StringBuilder("Failed(message="), this.message, ")");
    }
}
