package app.core;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * kotlin.collections joinToString with its default-argument mask, under the name the code calls.
 */
public final class _Collections {
    private _Collections() {
    }

    /** joinToString; a null prefix or postfix is empty, and mask is the default-argument mask. */
    public static <T> String joinToString$default(Iterable<? extends T> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "", -1, "...", transform);
    }
}
