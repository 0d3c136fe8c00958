package app.core;

import kotlin.sequences.Sequence;

/**
 * A lazily iterated sequence of items (kotlin.sequences.Sequence, under the name the copied code
 * uses).
 */
public interface ItemSequence extends Sequence {
}
