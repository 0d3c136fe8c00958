/*
 * Converts boolean arrays to and from kotlinx.serialization one element at a time. Decoding goes
 * through a growable BooleanArrayBuilder, whose position counts the filled slots, and encoding
 * writes only the first size entries. The shared INSTANCE wraps the library's boolean element
 * serializer.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanArraySerializer extends PrimitiveArraySerializer {
    public static final BooleanArraySerializer INSTANCE = new BooleanArraySerializer(BooleanSerializer.INSTANCE);

    @Override
    public final void readElement(CompositeDecoder decoder, int index, Object obj) {
        BooleanArrayBuilder builder = (BooleanArrayBuilder) obj;
        Intrinsics.checkNotNullParameter(builder, "builder");
        boolean decodeBooleanElement = decoder.decodeBooleanElement(this.descriptor, index);
        ArrayBuilders.ensureCapacity(builder);
        builder.buffer[builder.position++] = decodeBooleanElement;
    }

    @Override
    public final Object toBuilder(Object obj) {
        // Wraps the given array, without copying it, as an already-filled builder, so new elements
        // are appended after the existing ones.
        boolean[] zArr = (boolean[]) obj;
        Intrinsics.checkNotNullParameter(zArr, "<this>");
        BooleanArrayBuilder builder = new BooleanArrayBuilder();
        builder.buffer = zArr;
        builder.position = zArr.length;
        // Called after buffer and position are set, so any resize keeps the wrapped contents.
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        return new boolean[0];
    }

    @Override
    public final int sizeOf(Object obj) {
        boolean[] zArr = (boolean[]) obj;
        Intrinsics.checkNotNullParameter(zArr, "<this>");
        return zArr.length;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj, int size) {
        boolean[] content = (boolean[]) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        for (int i = 0; i < size; i++) {
            ((CompositeEncoder) encoder).encodeBooleanElement(this.descriptor, i, content[i]);
        }
    }

    public BooleanArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }
}
