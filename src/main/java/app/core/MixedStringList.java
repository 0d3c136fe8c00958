/*
 * A list of strings whose entries can be stored as String, ByteStringSlice or raw byte arrays, and
 * which decodes them to String as UTF-8 when read. get also writes the decoded string back over
 * the entry when the bytes check as valid, so later reads of that index skip decoding. Every
 * mutator calls ensureIsMutable first, and the structural ones (add, addAll, remove, register,
 * clear) bump modCount. snapshot hands out an ImmutableStringView while the list is still mutable,
 * and hands out the list itself once it is frozen.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class MixedStringList extends AbstractProtobufList implements MutableNodeList, RandomAccess {
    /**
     * Backing entries, each a String, a ByteStringSlice or a byte[]; get, remove and set cast
     * anything that is neither String nor ByteStringSlice to byte[]. The field is public, so
     * writes made straight to it bypass ensureIsMutable and modCount.
     */
    public final ArrayList items;

    static {
        new MixedStringList(10).isMutable = false;
    }

    /**
     * The capacity only presizes the backing ArrayList; the list starts empty.
     */
    public MixedStringList(int capacity) {
        this(new ArrayList(capacity));
    }

    public MixedStringList(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final void add(int index, Object element) {
        // The cast runs before the mutability check, so a non-String element throws
        // ClassCastException even on a frozen list.
        String value = (String) element;
        ensureIsMutable();
        items.add(index, value);
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends at the end by delegating to the indexed overload with index = current size.
        return addAll(items.size(), collection);
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        ensureIsMutable();
        // A MutableNodeList source is unwrapped to its raw children, so byte entries are copied as
        // they are and not decoded. modCount is bumped even when the source is empty and nothing
        // is added.
        Collection source = collection instanceof MutableNodeList ? ((MutableNodeList) collection).getChildren() : collection;
        boolean added = items.addAll(index, source);
        modCount++;
        return added;
    }

    @Override
    public final ProtoList copyWithCapacity(int capacity) {
        List items = this.items;
        // The copy must fit every current entry: with 5 entries, capacity 3 throws
        // IllegalArgumentException, while capacity 10 returns a copy with spare room. The entries
        // themselves are shared, not duplicated.
        if (capacity < items.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList newList = new ArrayList<>(capacity);
        newList.addAll(items);
        return new MixedStringList(newList);
    }

    // Decodes byte entries on access and caches the string when the bytes are valid UTF-8
    @Override
    public final Object get(int index) {
        List items = this.items;
        Object value = items.get(index);
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ByteStringSlice) {
            ByteStringSlice slice = (ByteStringSlice) value;
            Charset utf8 = ProtoInternal.UTF_8;
            String result;
            // An empty slice becomes "" without building a String from the backing array.
            if (slice.size() == 0) {
                result = "";
            } else {
                int offset = slice.offset();
                int size = slice.size();
                byte[] bytes = slice.bytes;
                result = new String(bytes, offset, size, utf8);
            }
            // Validity is checked over [offset, offset + size) of the shared array; for example,
            // offset 4 and size 3 checks bytes 4 to 6. Only a result of 0 lets the decoded string
            // replace the slice. Otherwise the slice stays, and each get decodes it again, with
            // the String constructor substituting replacement characters.
            int start = slice.offset();
            int end = slice.size() + start;
            if (Utf8.processor.partialIsValidUtf8(slice.bytes, start, end) == 0) {
                items.set(index, result);
            }
            return result;
        }
        // The remaining case is a raw byte array, decoded and cached under the same validity rule
        // as a slice.
        byte[] bytes = (byte[]) value;
        Charset utf8 = ProtoInternal.UTF_8;
        String result = new String(bytes, utf8);
        int length = bytes.length;
        if (Utf8.processor.partialIsValidUtf8(bytes, 0, length) == 0) {
            items.set(index, result);
        }
        return result;
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        Object removed = this.items.remove(index);
        modCount++;
        // The removed entry is decoded for the caller but not cached, because it is no longer in
        // the list.
        if (removed instanceof String) {
            return (String) removed;
        }
        if (removed instanceof ByteStringSlice) {
            ByteStringSlice slice = (ByteStringSlice) removed;
            Charset utf8 = ProtoInternal.UTF_8;
            if (slice.size() == 0) {
                return "";
            }
            int offset = slice.offset();
            int size = slice.size();
            byte[] bytes = slice.bytes;
            return new String(bytes, offset, size, utf8);
        }
        byte[] bytes = (byte[]) removed;
        Charset utf8 = ProtoInternal.UTF_8;
        return new String(bytes, utf8);
    }

    @Override
    public final Object set(int index, Object element) {
        String value = (String) element;
        ensureIsMutable();
        // Replacing an entry does not change the size, so modCount is left alone. The previous
        // entry is decoded as in remove.
        Object previous = this.items.set(index, value);
        if (previous instanceof String) {
            return (String) previous;
        }
        if (previous instanceof ByteStringSlice) {
            ByteStringSlice slice = (ByteStringSlice) previous;
            Charset utf8 = ProtoInternal.UTF_8;
            if (slice.size() == 0) {
                return "";
            }
            int offset = slice.offset();
            int size = slice.size();
            byte[] bytes = slice.bytes;
            return new String(bytes, offset, size, utf8);
        }
        byte[] bytes = (byte[]) previous;
        Charset utf8 = ProtoInternal.UTF_8;
        return new String(bytes, utf8);
    }

    @Override
    public final void register(ByteStringSlice element) {
        ensureIsMutable();
        items.add(element);
        modCount++;
    }

    @Override
    public final Object getValue(int index) {
        // Returns the stored entry as is: a String, a ByteStringSlice or a byte[], with no
        // decoding.
        return items.get(index);
    }

    @Override
    public final List getChildren() {
        // A read-only view over the live backing list, so later changes to this list show through
        // it.
        return Collections.unmodifiableList(items);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        items.clear();
        modCount++;
    }

    @Override
    public final MutableNodeList snapshot() {
        // A mutable list is wrapped in an ImmutableStringView over itself; a frozen list returns
        // itself.
        if (isMutable) {
            return new ImmutableStringView(this);
        }
        return this;
    }
}
