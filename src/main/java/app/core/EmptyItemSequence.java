/*
 * A single shared empty sequence with no state. Iterating yields nothing, and both conversions
 * return this same instance.
 */
package app.core;

import java.util.Collections;
import java.util.Iterator;

/**
 * The sequence with no items (kotlin.sequences' EmptySequence).
 */
public final class EmptyItemSequence implements ItemSequence, OffsetSequence {
    public static final EmptyItemSequence INSTANCE = new EmptyItemSequence();

    private EmptyItemSequence() {
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public ItemSequence asSequence() {
        return this;
    }

    @Override
    public ItemSequence window(int n) {
        // A window of any size over nothing is still empty, so n is ignored.
        return this;
    }
}
