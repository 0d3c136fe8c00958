/*
 * Passes a Kotlin not-null parameter check through, which throws a NullPointerException naming the
 * parameter when value is null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityScopes {
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
