/*
 * Abstract operations on a list field stored in a message object at a given offset, with shared
 * FULL and LITE implementations.
 */
package app.core;

import java.util.List;

public abstract class ListFieldAccessor {
    public static final FullListAccessor FULL = new FullListAccessor();
    public static final LiteListAccessor LITE = new LiteListAccessor();

    public abstract void makeImmutableListAt(Object message, long offset);

    public abstract List mutableListAt(Object message, long offset);

    public abstract void writeListAt(Object message, long offset, Object other);
}
