/*
 * Reads, freezes and merges list-valued fields of an object at a raw memory offset through
 * UnsafeAccess. mutableListAt makes sure the field holds a writable list, copying an unmodifiable
 * wrapper, a read-only string view or a frozen protobuf list into a new list with room for more
 * elements. clearField does the reverse and freezes the stored list in place, and copyField
 * appends one object's list onto another's using mutableListAt.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldHelper extends FieldAccessor {
    public static final Class unmodifiableListClass;

    static {
        // Captures the runtime class of the JDK's unmodifiable list wrapper, so other lists can be
        // recognised with isAssignableFrom.
        unmodifiableListClass = Collections.unmodifiableList(Collections.EMPTY_LIST).getClass();
    }

    /**
     * Returns the list stored at offset in obj, replacing it first when it cannot be written; i is
     * the number of extra elements expected and sets the capacity of any new list. Example: an
     * unmodifiable list of 3 with i = 10 is copied into an ArrayList of capacity 13, which is
     * stored back and returned.
     */
    public static List mutableListAt(long offset, Object obj, int i) {
        List listFactory;
        List list = (List) UnsafeAccess.INSTANCE.getObject(obj, offset);
        // Non-empty lists must keep their contents, so they are copied only when frozen; an empty
        // list is replaced outright further down.
        if (!list.isEmpty()) {
            Class<?> cls = list.getClass();
            if (unmodifiableListClass.isAssignableFrom(cls)) {
                ArrayList arrayList = new ArrayList(list.size() + i);
                arrayList.addAll(list);
                UnsafeAccess.putObject(obj, offset, arrayList);
                return arrayList;
            }
            if (!(list instanceof ImmutableStringView)) {
                if ((list instanceof GrowableList) && (list instanceof ProtoList)) {
                    ProtoList protoList = (ProtoList) list;
                    // A protobuf-style list whose isMutable flag is false is copied with
                    // copyWithCapacity; a mutable one falls through and is returned as is.
                    if (!((AbstractProtobufList) protoList).isMutable) {
                        ProtoList copyWithCapacity = protoList.copyWithCapacity(list.size() + i);
                        UnsafeAccess.putObject(obj, offset, copyWithCapacity);
                        return copyWithCapacity;
                    }
                }
                // Any other list, such as a plain ArrayList, is returned without copying.
                return list;
            }
            // A read-only string view is copied into a MixedStringList sized for its elements plus
            // i.
            MixedStringList mixedStringList = new MixedStringList(list.size() + i);
            mixedStringList.addAll((ImmutableStringView) list);
            UnsafeAccess.putObject(obj, offset, mixedStringList);
            return mixedStringList;
        }
        // Empty field: a new list of capacity i is stored, its kind picked from the existing empty
        // list, so a node list becomes a MixedStringList and a protobuf list stays protobuf.
        if (list instanceof MutableNodeList) {
            listFactory = new MixedStringList(i);
        } else {
            if ((list instanceof GrowableList) && (list instanceof ProtoList)) {
                listFactory = ((ProtoList) list).copyWithCapacity(i);
            } else {
                listFactory = new ArrayList(i);
            }
        }
        UnsafeAccess.putObject(obj, offset, listFactory);
        return listFactory;
    }

    @Override // app.core.FieldAccessor
    public final void clearField(Object obj, long offset) {
        List listFactory = (List) UnsafeAccess.INSTANCE.getObject(obj, offset);
        if (listFactory instanceof MutableNodeList) {
            UnsafeAccess.putObject(obj, offset, ((MutableNodeList) listFactory).snapshot());
            return;
        }
        Class<?> cls = listFactory.getClass();
        if (unmodifiableListClass.isAssignableFrom(cls)) {
            return;
        }
        if ((listFactory instanceof GrowableList) && (listFactory instanceof ProtoList)) {
            AbstractProtobufList protobufList = (AbstractProtobufList) ((ProtoList) listFactory);
            if (protobufList.isMutable) {
                protobufList.isMutable = false;
                return;
            }
            return;
        }
        listFactory = Collections.unmodifiableList(listFactory);
        UnsafeAccess.putObject(obj, offset, listFactory);
    }

    @Override // app.core.FieldAccessor
    public final void copyField(HolderOwner holderOwner, HolderOwner holderOwner2, long offset) {
        List list = (List) UnsafeAccess.INSTANCE.getObject(holderOwner2, offset);
        List mutableListAt = mutableListAt(offset, holderOwner, list.size());
        int size = mutableListAt.size();
        int size2 = list.size();
        if (size > 0 && size2 > 0) {
            mutableListAt.addAll(list);
        }
        if (size > 0) {
            list = mutableListAt;
        }
        UnsafeAccess.putObject(holderOwner, offset, list);
    }

    @Override // app.core.FieldAccessor
    public final List readListField(Object obj, long offset) {
        // Reading a list field for writing reserves room for 10 more elements whenever a copy or
        // new list is needed.
        return mutableListAt(offset, obj, 10);
    }
}
