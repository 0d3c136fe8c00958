package app.core;

import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public final class SpliteratorUtil {
    private SpliteratorUtil() {
    }

    /** Spliterator of an immutable collection: ordered, sized, no nulls, immutable. */
    public static Spliterator forCollection(Collection collection) {
        return Spliterators.spliterator(collection, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }
}
