package app.core;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * listOf and the index overflow error from kotlin.collections under the names the code calls.
 */
public final class ListsKt {
    private ListsKt() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return CollectionsKt.listOf(items);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
