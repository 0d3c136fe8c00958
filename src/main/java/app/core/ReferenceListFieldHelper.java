/*
 * Reads, merges and freezes a repeated field stored as a ProtoList at a raw offset in a message,
 * going through UnsafeAccess for each read and write. clearField freezes the list, and the other
 * methods copy a frozen list before they change it.
 */
package app.core;

import java.util.List;

/**
 * List-field strategy for lite messages, whose repeated fields are always ProtoList instances.
 */
public final class ReferenceListFieldHelper extends FieldAccessor {

    @Override
    public final void clearField(Object object, long fieldOffset) {
        Object list = UnsafeAccess.INSTANCE.getObject(object, fieldOffset);
        if (list instanceof AbstractProtobufList) {
            ((AbstractProtobufList) list).isMutable = false;
        }
    }

    @Override
    public final void copyField(HolderOwner destination, HolderOwner source, long fieldOffset) {
        ProtoList mine = (ProtoList) UnsafeAccess.INSTANCE.getObject(destination, fieldOffset);
        ProtoList other = (ProtoList) UnsafeAccess.INSTANCE.getObject(source, fieldOffset);
        int size = mine.size();
        int otherSize = other.size();
        // Appends only when both lists have entries; a frozen destination is first copied with
        // room for both, e.g. sizes 3 and 2 give capacity 5.
        if (size > 0 && otherSize > 0) {
            if (!isMutable(mine)) {
                mine = mine.copyWithCapacity(size + otherSize);
            }
            mine.addAll(other);
        }
        // An empty destination takes the source's own list object, which both messages then share.
        UnsafeAccess.putObject(destination, fieldOffset, size > 0 ? mine : other);
    }

    @Override
    public final List readListField(Object object, long fieldOffset) {
        ProtoList list = (ProtoList) UnsafeAccess.INSTANCE.getObject(object, fieldOffset);
        if (isMutable(list)) {
            return list;
        }
        int size = list.size();
        // A frozen list is replaced by a copy with room to grow: 10 when empty, else double.
        ProtoList copy = list.copyWithCapacity(size == 0 ? 10 : size * 2);
        UnsafeAccess.putObject(object, fieldOffset, copy);
        return copy;
    }

    private static boolean isMutable(ProtoList list) {
        return list instanceof AbstractProtobufList && ((AbstractProtobufList) list).isMutable;
    }
}
