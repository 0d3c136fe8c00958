/*
 * Routes each list-field operation on a full message to the shared object strategy, which
 * addresses the field by its offset.
 */
package app.core;

import java.util.List;

/**
 * List-field access for full messages, handed on to FieldAccessor.objectStrategy.
 */
public final class FullListAccessor extends ListFieldAccessor {
    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        FieldAccessor.objectStrategy.clearField(message, offset);
    }

    @Override
    public final List mutableListAt(Object message, long offset) {
        return FieldAccessor.objectStrategy.readListField(message, offset);
    }

    @Override
    public final void writeListAt(Object message, long offset, Object other) {
        // Both message and other are cast to HolderOwner, so any argument that is not one fails
        // with ClassCastException.
        FieldAccessor.objectStrategy.copyField((HolderOwner) message, (HolderOwner) other, offset);
    }
}
