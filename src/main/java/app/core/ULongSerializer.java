/*
 * kotlinx.serialization serializer that writes a ULongValue as an inline primitive named
 * kotlin.ULong over a long, so formats see a single long rather than an object.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.InlineClassDescriptorKt;

public final class ULongSerializer implements KSerializer {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    /**
     * Reuses the long serializer's descriptor under the kotlin.ULong name; both directions go
     * through this one descriptor.
     */
    public static final SerialDescriptor descriptor = InlineClassDescriptorKt.InlinePrimitiveDescriptor("kotlin.ULong", LongSerializer.instance);

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // Reads through decodeInline with the same descriptor used when writing, then wraps the
        // decoded long in a new ULongValue.
        return new ULongValue(decoder.decodeInline(descriptor).decodeLong());
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeInline(descriptor).encodeLong(((ULongValue) obj).value);
    }
}
