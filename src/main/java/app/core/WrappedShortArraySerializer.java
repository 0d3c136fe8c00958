/*
 * Serializes a wrapped short array with kotlinx.serialization through ArraySerializer's builder
 * protocol. Decoding starts from emptyArray or toBuilder and appends each decoded short to a
 * growable accumulator; encoding writes the first n shorts as separate indexed elements.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlin.jvm.internal.Intrinsics;

public final class WrappedShortArraySerializer extends ArraySerializer {
    /**
     * Shared instance built with the short element serializer.
     */
    public static final WrappedShortArraySerializer INSTANCE;

    static {
        INSTANCE = new WrappedShortArraySerializer(ShortElementSerializer.INSTANCE);
    }

    public WrappedShortArraySerializer(final KSerializer serializer) {
        super(serializer);
    }

    @Override
    public final void appendElement(final ElementDecoder elementDecoder, final int n, final Object o) {
        final ShortArrayAccumulator builder = (ShortArrayAccumulator) o;
        Intrinsics.checkNotNullParameter(builder, "builder");
        // The short is read for element index n and appended at the builder's current position,
        // not at n.
        final short value = elementDecoder.decodeElement(this.descriptor, n).readShort();
        ArrayBuilderSupport.ensureSpace(builder);
        // ensureSpace must run first so the write after it stays inside the buffer.
        builder.buffer[builder.position++] = value;
    }

    @Override
    public final Object emptyArray() {
        return new ShortArrayWrapper(new short[0]);
    }

    @Override
    public final int sizeOf(final Object o) {
        final short[] source = ((ShortArrayWrapper)o).data;
        Intrinsics.checkNotNullParameter(source, "$this$collectionSize");
        return source.length;
    }

    @Override
    public final Object toBuilder(final Object o) {
        final short[] source = ((ShortArrayWrapper)o).data;
        Intrinsics.checkNotNullParameter(source, "$this$toBuilder");
        final ShortArrayAccumulator builder = new ShortArrayAccumulator();
        // The builder adopts the existing array and sets its position to the array's length, so
        // decoded elements are appended after the current contents.
        builder.buffer = source;
        builder.position = source.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final void writeElements(final ElementEncoder elementEncoder, final Object o, final int n) {
        final short[] source = ((ShortArrayWrapper)o).data;
        Intrinsics.checkNotNullParameter(elementEncoder, "encoder");
        // Only the first n shorts are written, so n must not exceed the array's length.
        for (int i = 0; i < n; ++i) {
            ((StreamElementEncoder)elementEncoder).encodeElement(this.descriptor, i).writeShort(source[i]);
        }
    }
}
