/*
 * Forwards each list-field operation on a lite message, located by field offset, to the shared
 * FieldAccessor.listStrategy.
 */
package app.core;

import java.util.List;

/**
 * List-field access for lite messages, handed on to FieldAccessor.listStrategy.
 */
public final class LiteListAccessor extends ListFieldAccessor {
    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        FieldAccessor.listStrategy.clearField(message, offset);
    }

    @Override
    public final List mutableListAt(Object message, long offset) {
        return FieldAccessor.listStrategy.readListField(message, offset);
    }

    @Override
    public final void writeListAt(Object message, long offset, Object other) {
        // Both objects are cast to HolderOwner, so other must be a message of that kind as well.
        FieldAccessor.listStrategy.copyField((HolderOwner) message, (HolderOwner) other, offset);
    }
}
