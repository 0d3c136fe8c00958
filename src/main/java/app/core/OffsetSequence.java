package app.core;

/**
 * A sequence that can skip its first items cheaply (kotlin.sequences' DropTakeSequence):
 * window(n) gives the items after the first n.
 */
public interface OffsetSequence {
    ItemSequence asSequence();

    ItemSequence window(int n);
}
