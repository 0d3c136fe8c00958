package app.core;

import java.util.Collection;

/**
 * collectionSizeOrDefault: the size of a collection, or the default for other iterables.
 */
public final class Hh {
    private Hh() {
    }

    public static int W(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }
}
