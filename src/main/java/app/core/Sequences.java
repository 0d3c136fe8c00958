/*
 * Static helpers that forward to kotlin.sequences.SequencesKt, converting between iterators,
 * sequences and iterables.
 */
package app.core;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Sequence helpers the copied code calls (kotlin.sequences.SequencesKt).
 */
public final class Sequences {
    private Sequences() {
    }

    /**
     * The sequence wraps the iterator itself, so it can be iterated only once.
     */
    public static Sequence asSequence(Iterator iterator) {
        return SequencesKt.asSequence(iterator);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequencesKt.asIterable(sequence);
    }
}
